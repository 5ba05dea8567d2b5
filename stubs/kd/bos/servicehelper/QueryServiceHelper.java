// Part of the stand-in for the kd.bos platform: queries over the saved records.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /**
     * Rows of the selected fields of the records that pass every filter. A dotted "entry.field"
     * gives one row per entry row; a reference field gives its primary key.
     */
    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        List<String> fields = new ArrayList<>();
        Arrays.stream(selectFields.split(",")).forEach(f -> fields.add(f.trim()));
        DynamicObjectType rowType = new DynamicObjectType(entity);
        fields.forEach(rowType::addProperty);
        List<String> read = new ArrayList<>(fields);
        Arrays.stream(filters).forEach(f -> read.addAll(f.getProperties()));
        String entry = read.stream().filter(f -> f.contains(".")).map(f -> f.substring(0, f.indexOf('.')))
                .findFirst().orElse(null);
        DynamicObjectCollection result = new DynamicObjectCollection(rowType);
        // Reads the records kept in memory by BusinessDataServiceHelper.save(), not a database as
        // the platform's query does, and only QFilter's "=", "!=" and "in" compare types work
        // here.
        for (DynamicObject record : BusinessDataServiceHelper.records(entity)) {
            List<DynamicObject> entryRows = entry == null ? Collections.singletonList(null) : record.getDynamicObjectCollection(entry);
            for (DynamicObject entryRow : entryRows) {
                Function<String, Object> values = f -> f.contains(".")
                        ? entryRow.get(f.substring(f.indexOf('.') + 1)) : record.get(f);
                if (Arrays.stream(filters).allMatch(f -> f.test(values))) {
                    DynamicObject row = new DynamicObject(rowType);
                    for (String field : fields) {
                        Object value = values.apply(field);
                        row.set(field, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
                    }
                    result.add(row);
                }
            }
        }
        return result;
    }
}
