/*
 * Checks UserUtil against records saved through BusinessDataServiceHelper. The type fields
 * describe a user with a contact entry and an operator group with a member entry. saveUser and
 * saveGroup fill and save records of these types, and each test then compares UserUtil's answers
 * with fixed expected values.
 */
package kd.qmc.qcbd.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

class UserUtilTest {

    private final DynamicObjectType contactType = new DynamicObjectType("bd_contacttype").addPrimaryKey("id");
    private final DynamicObjectType contactRow = new DynamicObjectType("contactentity")
            .addProperty("contacttype").addProperty("contact").addProperty("isdefault");
    private final DynamicObjectType userType = new DynamicObjectType("bos_user").addPrimaryKey("id")
            .addProperty("phone").addEntry("contactentity", contactRow);
    private final DynamicObjectType memberRow = new DynamicObjectType("entryentity").addProperty("operator").addProperty("invalid");
    private final DynamicObjectType groupType = new DynamicObjectType("bd_operatorgroup").addPrimaryKey("id").addProperty("createorg")
            .addProperty("status").addProperty("enable").addProperty("operatorgrouptype").addEntry("entryentity", memberRow);

    private DynamicObject record(DynamicObjectType type, Object id) {
        DynamicObject record = new DynamicObject(type);
        record.set("id", id);
        return record;
    }

    /**
     * Contacts come in triples of contact type id, contact text and default flag, so a length that
     * is not a multiple of three throws ArrayIndexOutOfBoundsException. The phone field is
     * "field-" plus the id, which is the value expected when no row is chosen.
     */
    private void saveUser(long id, Object... contacts) {
        DynamicObject user = record(userType, id);
        user.set("phone", "field-" + id);
        for (int i = 0; i < contacts.length; i += 3) {
            DynamicObject row = new DynamicObject(contactRow);
            row.set("contacttype", record(contactType, contacts[i]));
            row.set("contact", contacts[i + 1]);
            row.set("isdefault", contacts[i + 2]);
            user.getDynamicObjectCollection("contactentity").add(row);
        }
        BusinessDataServiceHelper.save(user);
    }

    @Test
    void getContactPrefersDefaultPhone() {
        // User 1 has two type-3 rows and the second one is default, so "222" is expected. User 2
        // has no default type-3 row, so its first one, "333", is expected.
        saveUser(1, 1L, "a@b.c", true, 3L, "111", false, 3L, "222", true);
        saveUser(2, 1L, "a@b.c", true, 3L, "333", false, 3L, "444", false);
        // Users 3 and 4 have no type-3 row, so their phone field is expected.
        saveUser(3);
        saveUser(4, 1L, "a@b.c", true);
        assertEquals("222", UserUtil.getContact(1));
        assertEquals("333", UserUtil.getContact(2));
        assertEquals("field-3", UserUtil.getContact(3));
        assertEquals("field-4", UserUtil.getContact(4));
    }

    /**
     * Members come in pairs of operator id and invalid flag; enable is set to "1" for every group.
     */
    private void saveGroup(long id, long org, String status, String type, Object... members) {
        DynamicObject group = record(groupType, id);
        group.set("createorg", record(new DynamicObjectType("bos_org").addPrimaryKey("id"), org));
        group.set("status", status);
        group.set("enable", "1");
        group.set("operatorgrouptype", type);
        for (int i = 0; i < members.length; i += 2) {
            DynamicObject row = new DynamicObject(memberRow);
            row.set("operator", record(userType, members[i]));
            row.set("invalid", members[i + 1]);
            group.getDynamicObjectCollection("entryentity").add(row);
        }
        BusinessDataServiceHelper.save(group);
    }

    @Test
    void qualityGroupMembersOfOrg() {
        // Only groups 1 and 2 combine org 100, status "C" and type "ZJZ". Member 15 of group 1 is
        // invalid. Member 11 is in both groups but is expected once, in first-seen order, which
        // gives [12, 11, 13].
        saveGroup(1, 100, "C", "ZJZ", 12L, false, 11L, false, 15L, true);
        saveGroup(2, 100, "C", "ZJZ", 11L, false, 13L, false);
        saveGroup(3, 100, "A", "ZJZ", 14L, false);
        saveGroup(4, 100, "C", "CGZ", 16L, false);
        saveGroup(5, 200, "C", "ZJZ", 17L, false);
        QFilter filter = UserUtil.getQualityOrgUserByOrgid(100L);
        assertEquals("id in [12, 11, 13]", filter.getProperty() + " " + filter.getCP() + " " + filter.getValue());
        // Org 300 has no group, and the filter expected then is 1 != 1, which matches no row.
        QFilter none = UserUtil.getQualityOrgUserByOrgid(300L);
        assertEquals("1 != 1", none.getProperty() + " " + none.getCP() + " " + none.getValue());
        // Of the filter's ids, only 12 is saved as a user here, so one row is expected.
        saveUser(12);
        assertEquals(1, QueryServiceHelper.query("bos_user", "id", new QFilter[]{filter}).size());
        assertEquals(0, QueryServiceHelper.query("bos_user", "id", new QFilter[]{none}).size());

        Map<Long, List<Long>> cache = new HashMap<>();
        List<Long> members = UserUtil.getQualityOrgUserByOrgid(100L, cache);
        assertEquals(List.of(12L, 11L, 13L), members);
        // Group 6 adds member 18 to org 100 after the first lookup. The same list instance is
        // still expected, so the answer comes from the cache keyed by org id.
        saveGroup(6, 100, "C", "ZJZ", 18L, false);
        assertSame(members, UserUtil.getQualityOrgUserByOrgid(100L, cache));
        // An org with no members gives an empty list that is cached too, which makes two keys.
        assertEquals(List.of(), UserUtil.getQualityOrgUserByOrgid(300L, cache));
        assertEquals(2, cache.size());
    }
}
