// Part of the stand-in for the kd.bos platform: a plain data model over one record, its header
// fields, entry rows and sub-entry rows.
package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DataModel implements IDataModel {

    private final DynamicObject data;
    private final Map<String, Integer> currentRows = new HashMap<>();
    private final List<String> changeEvents = new ArrayList<>();
    private boolean initializing;

    public DataModel(DynamicObject data) {
        this.data = data;
    }

    /**
     * The record that holds the field: the header, an entry row (the current one when row is
     * below 0), or a sub-entry row under parentRow.
     */
    private DynamicObject holder(String key, int row, int parentRow) {
        DynamicObjectType type = data.getDynamicObjectType();
        if (type.getProperty(key) != null) {
            return data;
        }
        for (DynamicProperty entry : type.getProperties()) {
            DynamicObjectType rowType = entry.getItemType();
            if (rowType == null) {
                continue;
            }
            if (rowType.getProperty(key) != null) {
                return getEntryEntity(entry.getName()).get(row < 0 ? getEntryCurrentRowIndex(entry.getName()) : row);
            }
            for (DynamicProperty subEntry : rowType.getProperties()) {
                if (subEntry.getItemType() != null && subEntry.getItemType().getProperty(key) != null) {
                    return getEntryEntity(entry.getName()).get(parentRow).getDynamicObjectCollection(subEntry.getName()).get(row);
                }
            }
        }
        throw new IllegalArgumentException("no field " + key);
    }

    @Override
    public void beginInit() {
        initializing = true;
    }

    @Override
    public void endInit() {
        initializing = false;
    }

    @Override
    public DynamicObject getDataEntity() {
        return data;
    }

    @Override
    public Object getValue(String key) {
        return getValue(key, -1);
    }

    @Override
    public Object getValue(String key, int row) {
        return holder(key, row, 0).get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        setValue(key, value, -1);
    }

    @Override
    public void setValue(String key, Object value, int row) {
        setValue(key, value, row, 0);
    }

    /** Sets the value; outside beginInit/endInit it raises a change event, kept by its key. */
    @Override
    public void setValue(String key, Object value, int row, int parentRow) {
        holder(key, row, parentRow).set(key, value);
        if (!initializing) {
            changeEvents.add(key);
        }
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return data.getDynamicObjectCollection(entryKey);
    }

    @Override
    public void deleteEntryRows(String entryKey, int[] rows) {
        DynamicObjectCollection entry = getEntryEntity(entryKey);
        Arrays.stream(rows).boxed().sorted((a, b) -> b - a).forEach(row -> entry.remove((int) row));
        // As on the platform, the rows left are numbered 1..n again.
        for (int i = 0; i < entry.size(); i++) {
            if (entry.get(i).getDynamicObjectType().getProperty("seq") != null) {
                entry.get(i).set("seq", i + 1);
            }
        }
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        return currentRows.getOrDefault(entryKey, 0);
    }

    /** Caller's side: moves the entry's focus to a row. */
    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    @Override
    public int getEntryRowCount(String entryKey) {
        return getEntryEntity(entryKey).size();
    }

    /** Caller's side: the keys of the change events raised. */
    public List<String> getChangeEvents() {
        return changeEvents;
    }
}
