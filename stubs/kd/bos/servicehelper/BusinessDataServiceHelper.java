// Part of the stand-in for the kd.bos platform: the one in-memory store of saved records.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class BusinessDataServiceHelper {

    static final Map<String, DynamicObjectType> TYPES = new HashMap<>();
    static final Map<String, List<DynamicObject>> RECORDS = new HashMap<>();

    /** Caller's side: saves records under their type's name, replacing one with the same primary key. */
    public static synchronized void save(DynamicObject... records) {
        for (DynamicObject record : records) {
            String entity = record.getDataEntityType().getName();
            TYPES.put(entity, record.getDataEntityType());
            List<DynamicObject> saved = RECORDS.computeIfAbsent(entity, k -> new ArrayList<>());
            saved.removeIf(r -> r.getPkValue() != null && Objects.equals(r.getPkValue(), record.getPkValue()));
            saved.add(record);
        }
    }

    static synchronized List<DynamicObject> records(String entity) {
        return new ArrayList<>(RECORDS.getOrDefault(entity, List.of()));
    }

    /** The saved record of that entity with that primary key, null when there is none. */
    public static DynamicObject loadSingle(Object pk, String entity) {
        return records(entity).stream().filter(r -> Objects.equals(r.getPkValue(), pk)).findFirst().orElse(null);
    }
}
