// Part of the stand-in for the kd.bos platform: a record, one value per property of its type.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DynamicObject {

    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();
    private final DataEntityState state = new DataEntityState();
    private boolean initializing;

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    private DynamicProperty property(String name) {
        DynamicProperty property = type.getProperty(name);
        if (property == null) {
            throw new IllegalArgumentException(type.getName() + " has no property " + name);
        }
        return property;
    }

    /** The value of a property; an entry property always gives its collection. */
    public Object get(String name) {
        DynamicProperty property = property(name);
        if (property.getItemType() != null) {
            return values.computeIfAbsent(name, k -> new DynamicObjectCollection(property.getItemType()));
        }
        return values.get(name);
    }

    /** Sets a value; outside beginInit/endInit the property is marked biz-changed. */
    public void set(String name, Object value) {
        int ordinal = property(name).getOrdinal();
        values.put(name, value);
        if (!initializing) {
            state.setBizChanged(ordinal, true);
        }
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public int getInt(String name) {
        Object value = get(name);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    /** The primary key's value, null when the type has no primary key. */
    public Object getPkValue() {
        return type.getPrimaryKey() == null ? null : values.get(type.getPrimaryKey().getName());
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    public void beginInit() {
        initializing = true;
    }

    public void endInit() {
        initializing = false;
    }
}
