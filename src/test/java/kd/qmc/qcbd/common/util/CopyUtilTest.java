/*
 * Checks CopyUtil between two bill types that share property names, where the target adds title
 * and each type has its own entry row type. It covers copies with and without the primary key,
 * ignore sets, name mappings, and entry rows rebuilt in the target's row type.
 */
package kd.qmc.qcbd.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

class CopyUtilTest {

    private final DynamicObjectType fromRow = new DynamicObjectType("fromentry").addPrimaryKey("id").addProperty("material");
    private final DynamicObjectType fromType = new DynamicObjectType("qcp_inspbill").addPrimaryKey("id")
            .addProperty("name").addProperty("qty").addEntry("entryentity", fromRow);
    private final DynamicObjectType toRow = new DynamicObjectType("toentry").addPrimaryKey("id").addProperty("material");
    private final DynamicObjectType toType = new DynamicObjectType("qcpp_inspbill").addPrimaryKey("id")
            .addProperty("name").addProperty("title").addProperty("qty").addEntry("entryentity", toRow);

    /**
     * Source bill: id 1, name, qty 10, and entry rows with ids 11 and 12 and materials M1 and M2.
     */
    private DynamicObject source() {
        DynamicObject from = new DynamicObject(fromType);
        from.set("id", 1L);
        from.set("name", "检验单");
        from.set("qty", 10);
        for (long i = 1; i <= 2; i++) {
            DynamicObject row = new DynamicObject(fromRow);
            row.set("id", 10 + i);
            row.set("material", "M" + i);
            from.getDynamicObjectCollection("entryentity").add(row);
        }
        return from;
    }

    @Test
    void copyPropertiesWithAndWithoutId() {
        DynamicObject from = source();
        DynamicObject withId = new DynamicObject(toType);
        CopyUtil.copyPropertiesWithId(withId, from);
        // With the id variant the source key 1 carries over.
        assertEquals(1L, withId.getPkValue());
        assertEquals("检验单", withId.get("name"));
        DynamicObject withoutId = new DynamicObject(toType);
        CopyUtil.copyPropertiesWithOutId(withoutId, from);
        assertNull(withoutId.getPkValue());
        assertEquals(10, withoutId.get("qty"));
        DynamicObjectCollection rows = withoutId.getDynamicObjectCollection("entryentity");
        assertEquals(2, rows.size());
        // Entry rows are rebuilt as toRow objects, new instances without keys, rather than the
        // source rows moved over.
        assertSame(toRow, rows.get(0).getDataEntityType());
        assertEquals("M2", rows.get(1).get("material"));
        assertNull(rows.get(1).getPkValue());
        assertNotSame(from.getDynamicObjectCollection("entryentity").get(0), rows.get(0));

        DynamicObject mapped = new DynamicObject(toType);
        Set<String> ignore = new HashSet<>(Set.of("qty"));
        // Here the mapping runs target name to source name, title from name, and false excludes
        // the key.
        CopyUtil.copyProperties(mapped, from, ignore, Map.of("title", "name"), false);
        assertEquals("检验单", mapped.get("title"));
        assertNull(mapped.get("qty"));
        assertNull(mapped.getPkValue());
        // The caller's ignore set gains id, so it has to be mutable.
        assertEquals(Set.of("qty", "id"), ignore);
    }

    @Test
    void copyClearsPrimaryKeyAndTranslatesNames() {
        DynamicObject from = source();
        DynamicObject to = new DynamicObject(toType);
        // A key already on the target is cleared by copy.
        to.set("id", 99L);
        // copy maps the other way, source name to target name: name goes into title only.
        CopyUtil.copy(from, to, Set.of("qty"), Map.of("name", "title"));
        assertNull(to.getPkValue());
        assertEquals("检验单", to.get("title"));
        assertNull(to.get("name"));
        assertNull(to.get("qty"));
        DynamicObjectCollection rows = to.getDynamicObjectCollection("entryentity");
        assertEquals("M1", rows.get(0).get("material"));
        assertNull(rows.get(0).getPkValue());
        DynamicObject plain = new DynamicObject(toType);
        // A null ignore set copies every shared property.
        CopyUtil.copy(from, plain, null);
        assertEquals("检验单", plain.get("name"));
        assertEquals(10, plain.get("qty"));
        // A null source returns without throwing.
        CopyUtil.copy(null, plain, null);
        // the target has no property of the source's name
        DynamicObject captioned = new DynamicObject(new DynamicObjectType("caption").addProperty("caption"));
        CopyUtil.copy(from, captioned, null, Map.of("name", "caption"));
        assertEquals("检验单", captioned.get("caption"));
    }
}
