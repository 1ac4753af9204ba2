/*
 * Writable form of a DB2 user-defined type that sits directly under a schema. Its attributes are
 * its single family: getFamilies returns just that family and getDbChildren iterates it, both
 * fetched from getAttributes on each call, so the two views reflect the same family.
 * importProperties applies a name-to-text map to the object id, name-flag and comment setters.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2ModDefType extends Db2DefType, BasicModIdentifiedElement, BasicModNamedElement {
    @Override
    @NotNull Db2ModSchema getSchema();

    @Override
    default @NotNull Db2ModSchema getDbParent() {
        return getSchema();
    }

    @Override
    @NotNull ModNamingIdentifyingFamily<? extends Db2ModDefType> getParentFamily();

    @Override
    @NotNull ModPositioningNamingFamily<? extends Db2ModDefTypeAttribute> getAttributes();

    /**
     * singletonList yields an immutable one-element list; adding a second family would need this
     * method and getDbChildren changed together.
     */
    @Override
    default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.singletonList(getAttributes());
    }

    @Override
    default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
        return JBIterable.from(getAttributes());
    }

    @Override
    void setComment(@Nullable String value);

    /**
     * ObjectId is converted with importLong and applied first; like the other keys it is skipped
     * when absent, so a map without it keeps the existing id. Attributes are not read from the map
     * here.
     */
    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        String objectId = properties.get("ObjectId");
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        if (objectId != null) {
            setObjectId(PropertyConverter.importLong(objectId));
        }
        if (name != null) {
            setName(PropertyConverter.importString(name));
        }
        if (nameSurrogate != null) {
            setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
        }
        if (nameScripted != null) {
            setNameScripted(PropertyConverter.importBoolean(nameScripted));
        }
        if (nameQuoted != null) {
            setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
        }
        if (comment != null) {
            setComment(PropertyConverter.importString(comment));
        }
    }
}
