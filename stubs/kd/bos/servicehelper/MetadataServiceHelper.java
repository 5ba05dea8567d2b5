// Part of the stand-in for the kd.bos platform: entity types, as saved with their records.
package kd.bos.servicehelper;

import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    public static MainEntityType getDataEntityType(String number) {
        synchronized (BusinessDataServiceHelper.class) {
            return (MainEntityType) BusinessDataServiceHelper.TYPES.get(number);
        }
    }
}
