// Part of the stand-in for the kd.bos platform: the control that edits one field.
package kd.bos.form.field;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class FieldEdit {

    private final IDataEntityProperty property;
    private boolean mustInput;

    public FieldEdit(IDataEntityProperty property) {
        this.property = property;
    }

    public String getFieldKey() {
        return property.getName();
    }

    public IDataEntityProperty getProperty() {
        return property;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }
}
