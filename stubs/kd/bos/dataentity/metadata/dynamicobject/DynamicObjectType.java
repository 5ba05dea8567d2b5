// Part of the stand-in for the kd.bos platform: a record type built from its properties.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType {

    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private DynamicProperty primaryKey;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    /** The property of that name, null when there is none. */
    public DynamicProperty getProperty(String name) {
        return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public ISimpleProperty getPrimaryKey() {
        return primaryKey;
    }

    /** Adds a property; its ordinal is its position. */
    public DynamicObjectType addProperty(DynamicProperty property) {
        property.ordinal = properties.size();
        properties.add(property);
        return this;
    }

    /** Adds a plain or reference property. */
    public DynamicObjectType addProperty(String name) {
        return addProperty(new DynamicProperty(name, name, null));
    }

    public DynamicObjectType addPrimaryKey(String name) {
        addProperty(name);
        primaryKey = properties.get(properties.size() - 1);
        return this;
    }

    /** Adds an entry property whose rows are of rowType. */
    public DynamicObjectType addEntry(String name, DynamicObjectType rowType) {
        return addProperty(new DynamicProperty(name, name, rowType));
    }
}
