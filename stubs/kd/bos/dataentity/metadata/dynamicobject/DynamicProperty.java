// Part of the stand-in for the kd.bos platform: a property; an entry property has a row type.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class DynamicProperty implements ISimpleProperty {

    private final String name;
    private final LocaleString displayName;
    private final DynamicObjectType itemType;
    int ordinal;

    /** itemType is the row type of an entry property, null for a plain or reference one. */
    public DynamicProperty(String name, String displayName, DynamicObjectType itemType) {
        this.name = name;
        this.displayName = new LocaleString(displayName);
        this.itemType = itemType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getOrdinal() {
        return ordinal;
    }

    @Override
    public LocaleString getDisplayName() {
        return displayName;
    }

    public DynamicObjectType getItemType() {
        return itemType;
    }
}
