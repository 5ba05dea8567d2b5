// Part of the stand-in for the kd.bos platform: the type of a business entity, named by its number.
package kd.bos.entity;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class MainEntityType extends DynamicObjectType {

    public MainEntityType(String number) {
        super(number);
    }
}
