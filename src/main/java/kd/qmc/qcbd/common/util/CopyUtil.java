/*
 * Copies field values from one DynamicObject into another, including entry collections.
 * copyProperties walks the target's properties and pulls each one from the source, by the same
 * name or a name from convertKeysMap. Entry collections are rebuilt row by row through copy. copy
 * walks the source's properties instead, matches names without regard to case, and clears the
 * target's primary key, so rows it produces carry no key unless copyProperties sets one
 * afterwards.
 */
package kd.qmc.qcbd.common.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

/**
 * @Description 复制工具
 */
public class CopyUtil {

	/**
	 * @Description 复制
	 * @param toObj          目标
	 * @param fromObj        来源
	 * @param ignoreKeys     不复制的属性
	 * @param convertKeysMap 目标属性名到来源属性名的映射
	 * @param needCopyId     是否复制id
	 */
	public static void copyProperties(DynamicObject toObj, DynamicObject fromObj, Set<String> ignoreKeys,
									  Map<String, String> convertKeysMap, boolean needCopyId) {
		// The source names go into a set so that a target property with no source counterpart is
		// skipped without being read.
		DataEntityPropertyCollection toPs = toObj.getDataEntityType().getProperties();
		DataEntityPropertyCollection fromPs = fromObj.getDataEntityType().getProperties();
		Set<String> fromPsSet = new HashSet<>(fromPs.size());
		for (IDataEntityProperty dp : fromPs) {
			fromPsSet.add(dp.getName());
		}
		if (ignoreKeys == null) {
			ignoreKeys = new HashSet<>(16);
		}
		// The "id" entry is added to the caller's own set when one is passed, and that same set
		// also reaches copy for entry rows.
		if (!needCopyId) {
			ignoreKeys.add("id");
		}
		String toKey = null;
		String fromKey = null;
		for (int i = 0, len = toPs.size(); i < len; i++) {
			toKey = toPs.get(i).getName();
			if (ignoreKeys.contains(toKey)) {
				continue;
			}
			// For example, a map of "qty" to "srcqty" makes target "qty" take the source's
			// "srcqty"; an unmapped target key reads the source property of the same name.
			if (convertKeysMap != null && convertKeysMap.containsKey(toKey)) {
				fromKey = convertKeysMap.get(toKey);
			} else {
				fromKey = toKey;
			}
			if (fromPsSet.contains(fromKey)) {
				Object value = fromObj.get(fromKey);
				// Rows are never shared: the target collection is cleared and each source row is
				// copied into a new row of the target's row type. If the target has no collection
				// under toKey, null is set there.
				if (value instanceof DynamicObjectCollection) {
					DynamicObjectCollection fromEntity = (DynamicObjectCollection) value;
					DynamicObjectCollection toEntity = toObj.getDynamicObjectCollection(toKey);
					if (toEntity != null) {
						toEntity.clear();
						DynamicObjectType entityType = toEntity.getDynamicObjectType();
						for (DynamicObject baseEntry : fromEntity) {
							DynamicObject newEntry = new DynamicObject(entityType);
							copy(baseEntry, newEntry, ignoreKeys);
							// copy clears the row's key, so it is put back when ids are copied.
							if (needCopyId && entityType.getPrimaryKey() != null) {
								newEntry.set(entityType.getPrimaryKey().getName(), baseEntry.getPkValue());
							}
							toEntity.add(newEntry);
						}
					}
					toObj.set(toKey, toEntity);
				} else {
					toObj.set(toKey, value);
				}
			}

		}
	}

	/**
	 * @param fromObj   来源
	 * @param toObj     目标
	 * @Description 不同实体复制, id属性不会被复制
	 */
	public static void copyPropertiesWithOutId(DynamicObject toObj, DynamicObject fromObj) {
		copyProperties(toObj, fromObj, null, null, false);
	}

	/**
	 * @param fromObj    来源
	 * @param toObj     目标
	 * @Description 不同实体复制, id属性也会被复制
	 */
	public static void copyPropertiesWithId(DynamicObject toObj, DynamicObject fromObj) {
		copyProperties(toObj, fromObj, null, null, true);
	}

	/**
	 * Same as the four-argument copy with no renaming.
	 */
	public static void copy(DynamicObject fromObj, DynamicObject toObj, Set<String> ignoreKeys) {
		copy(fromObj, toObj, ignoreKeys, null);
	}

	public static void copy(DynamicObject fromObj, DynamicObject toObj, Set<String> ignoreKeys,
							Map<String, String> transKeyMap) {
		// A null object or an empty property list on either side leaves the target unchanged.
		if ((fromObj == null) || (toObj == null)) {
			return;
		}
		DataEntityPropertyCollection fromPros = fromObj.getDataEntityType().getProperties();
		if ((fromPros == null) || (fromPros.size() == 0)) {
			return;
		}
		DataEntityPropertyCollection toPros = toObj.getDataEntityType().getProperties();
		if ((toPros == null) || (toPros.size() == 0)) {
			return;
		}
		// Lowercased names make the existence check ignore case, while get and set below still use
		// the names as written.
		HashSet<String> fromPsSet = new HashSet<String>(fromPros.size());
		for (IDataEntityProperty pro : fromPros) {
			fromPsSet.add(String.valueOf(pro.getName()).toLowerCase());
		}
		HashSet<String> toPsSet = new HashSet<String>(fromPros.size());
		for (IDataEntityProperty pro : toPros) {
			toPsSet.add(String.valueOf(pro.getName()).toLowerCase());
		}

		ISimpleProperty primaryKeyObj = toObj.getDataEntityType().getPrimaryKey();

		String primaryKey = "";
		if (primaryKeyObj != null) {
			primaryKey = primaryKeyObj.getName();
		}

		// Walks the source's properties, so a mapped name is found even when the target lacks it.
		for (IDataEntityProperty pro : fromPros) {
			String toProName = pro.getName();

			String fromProName = toProName;
			// Here both map keys and ignoreKeys name source properties. A mapped name is renamed
			// and never checked against ignoreKeys, so a mapping overrides an ignore entry for the
			// same name.
			if ((transKeyMap != null) && (transKeyMap.containsKey(fromProName))) {
				toProName = transKeyMap.get(fromProName);
			} else if ((ignoreKeys != null) && (ignoreKeys.contains(toProName))) {
				continue;
			}
			if ((!fromPsSet.contains(fromProName.toLowerCase())) || (!toPsSet.contains(toProName.toLowerCase()))) {
				continue;
			}
			// The target's primary key is nulled instead of copied, so a copy does not reuse the
			// source's key.
			if (toProName.equals(primaryKey)) {
				toObj.set(toProName, null);
			} else {
				Object value = fromObj.get(fromProName);
				if (value instanceof DynamicObjectCollection) {
					DynamicObjectCollection fromEntity = (DynamicObjectCollection) value;
					DynamicObjectCollection toEntity = toObj.getDynamicObjectCollection(toProName);
					if (toEntity != null) {
						toEntity.clear();
						DynamicObjectType entityType = toEntity.getDynamicObjectType();
						for (DynamicObject baseEntry : fromEntity) {
							DynamicObject newEntry = new DynamicObject(entityType);
							// Nested rows get the same ignoreKeys and transKeyMap, so ignoring and
							// renaming apply at every entry level.
							copy(baseEntry, newEntry, ignoreKeys, transKeyMap);
							toEntity.add(newEntry);
						}
					}
					toObj.set(toProName, toEntity);
				} else {
					toObj.set(toProName, value);
				}
			}
		}
	}
}
