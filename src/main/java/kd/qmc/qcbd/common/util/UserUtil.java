/*
 * Looks up a user's phone number and the members of an organization's quality-inspection operator
 * group. getContact reads the bos_user contact entries and falls back to the user's phone field.
 * The single-argument getQualityOrgUserByOrgid turns the group's operators into an id filter. The
 * two-argument overload takes the id list back out of that filter and caches it per organization
 * in a map the caller supplies and owns.
 */
package kd.qmc.qcbd.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

public class UserUtil {
    private UserUtil() {
    }

    /**
     * 优先获取默认电话，若默认电话为空取第一个电话即可。若电话为空，取bos_user的电话字段
     * @param userId
     * @return
     */
    public static String getContact(long userId) {
        //获取用户，用户工作信息和联系信息集合
        DynamicObject userEntity = BusinessDataServiceHelper.loadSingle(userId, "bos_user");

        // 联系类型-联系方式
        DynamicObjectCollection contactentity = userEntity.getDynamicObjectCollection("contactentity");

        // 如果联系信息为空返回用户电话字段
        if (contactentity.isEmpty()) {
            // The phone field is used when there are no contact entries, and also after the loops
            // below when no entry has type key 3.
            return userEntity.getString("phone");
        }
        // 电话类型默认
        // 优先获取默认电话，若默认电话为空取第一个电话即可。若电话为空，取bos_user的电话字段
        for (DynamicObject contactentry : contactentity) {
            boolean isdefault = contactentry.getBoolean("isdefault");
            // Only entries whose contact-type primary key is 3 count as phones here. The cast
            // assumes that key is a Long.
            if (isdefault && 3L == (Long) contactentry.getDynamicObject("contacttype").getPkValue()) {
                return contactentry.getString("contact");
            }
        }
        // 电话类型任意
        for (DynamicObject contactentry : contactentity) {
            // When no default entry has type 3, the first type-3 entry in collection order is
            // returned.
            if (3L == (Long) contactentry.getDynamicObject("contacttype").getPkValue()) {
                return contactentry.getString("contact");
            }
        }
        // 无电话类型联系方式，返回用户电话字段
        return userEntity.getString("phone");
    }

    /**
     * 根据组织id获取组织质检组人员信息
     * @param orgid
     */
    public static QFilter getQualityOrgUserByOrgid(Long orgid) {
        // Operator groups are narrowed to those visible to the organization, then to status C,
        // enabled, type ZJZ, with entries not marked invalid.
        QFilter qFilter = BaseDataServiceHelper.getBaseDataFilter("bd_operatorgroup", orgid);
        qFilter.and("status", "=", "C");
        qFilter.and("enable", "=", "1");
        qFilter.and("operatorgrouptype", "=", "ZJZ");
        qFilter.and("entryentity.invalid", "=", Boolean.FALSE);
        QFilter[] filters = {qFilter};
        DynamicObjectCollection query = QueryServiceHelper.query("bd_operatorgroup", "entryentity.operator", filters);
        QFilter qFilterx = null;
        List<Long> usrlst = new ArrayList<>();

        // 收集质检组人员并去重
        for (DynamicObject userobj : query) {
            Long usrid = userobj.getLong("entryentity.operator");
            // Duplicates are dropped while first-seen order is kept, since an operator may appear
            // in several matching groups.
            if (!usrlst.contains(usrid)) {
                usrlst.add(usrid);
            }
        }
        if (!usrlst.isEmpty()) {
            qFilterx = new QFilter("id", "in", usrlst);
        }
        if (qFilterx == null) {
            // When no operator is found, a constant 1 != 1 filter is returned in place of an empty
            // IN list.
            qFilterx = new QFilter("1", "!=", 1);
        }
        return qFilterx;
    }

    /**
     * 根据组织id获取组织质检组人员信息
     * @param orgId
     */
    public static List<Long> getQualityOrgUserByOrgid(Long orgId, Map<Long,List<Long>> orgUserCacheMap) {
        List<Long> orgUserIDs = orgUserCacheMap.get(orgId);
        if (orgUserIDs == null) {
            // 无缓存
            QFilter qualityOrgUserByOrgid = UserUtil.getQualityOrgUserByOrgid(orgId);
            Object value = qualityOrgUserByOrgid.getValue();
            // For the IN filter the value is the collected id list. For the 1 != 1 fallback it is
            // the number 1, so an empty list is used.
            if (value instanceof List<?>) {
                // 填充质检组人员列表
                orgUserIDs = (List<Long>) value;
            } else {
                orgUserIDs = new ArrayList<>(1);
            }
            // Empty results are cached too, so a repeat call for the same organization does not
            // query again.
            orgUserCacheMap.put(orgId, orgUserIDs);
        }
        return orgUserIDs;
    }
}
