// Part of the stand-in for the kd.bos platform: raised after an F7 input, with the values typed in.
package kd.bos.form.field.events;

import java.util.List;

import kd.bos.entity.datamodel.ListSelectedRowCollection;

public class AfterF7SelectEvent {

    private final List<Object> inputValues;
    private ListSelectedRowCollection listSelectedRowCollection;

    public AfterF7SelectEvent(List<Object> inputValues) {
        this.inputValues = inputValues;
    }

    public List<Object> getInputValues() {
        return inputValues;
    }

    public ListSelectedRowCollection getListSelectedRowCollection() {
        return listSelectedRowCollection;
    }

    public void setListSelectedRowCollection(ListSelectedRowCollection listSelectedRowCollection) {
        this.listSelectedRowCollection = listSelectedRowCollection;
    }
}
