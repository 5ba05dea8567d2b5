// Part of the stand-in for the kd.bos platform: a property of a record type.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty {

    String getName();

    int getOrdinal();

    LocaleString getDisplayName();
}
