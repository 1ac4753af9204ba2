/*
 * A modifiable SQL Server synonym held by a schema, with no children of its own. Beyond the shared
 * identity, naming, comment and timestamp setters, it records the target it points at as a schema
 * name, an object kind and an object name, plus an invalid flag. importProperties is the bridge
 * from a string map to these setters, converting each value according to the setter's type.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModSynonym extends MsSynonym, MsModSchemaObject {
    @Override
    @NotNull
    MsModSchema getSchema();

    @NotNull
    @Override
    default MsModSchema getDbParent() {
        return getSchema();
    }

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModSynonym> getParentFamily();

    @NotNull
    @Override
    default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // A synonym has no nested families, so this and getDbChildren both return empty.
        return Collections.emptyList();
    }

    @NotNull
    @Override
    default JBIterable<? extends BasicModElement> getDbChildren() {
        return JBIterable.empty();
    }

    @Override
    void setComment(@Nullable String comment);

    @Override
    void setCreatedTimestamp(@Nullable Date createdTimestamp);

    @Override
    void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

    /**
     * The target schema and target object name accept null, while the object kind setter is
     * declared non-null. The three are filled from TargetSchemaName, TargetObjectKind and
     * TargetObjectName.
     */
    void setTargetSchemaName(@Nullable String targetSchemaName);

    void setTargetObjectKind(@NotNull ObjectKind targetObjectKind);

    void setTargetObjectName(@Nullable String targetObjectName);

    /**
     * Filled from the Invalid key through importBoolean.
     */
    void setInvalid(boolean invalid);

    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        // Each key is fetched once before any setter runs. A key that is absent or mapped to null
        // leaves its property untouched.
        @Nullable String objectId = properties.get("ObjectId");
        @Nullable String name = properties.get("Name");
        @Nullable String nameSurrogate = properties.get("NameSurrogate");
        @Nullable String nameScripted = properties.get("NameScripted");
        @Nullable String nameQuoted = properties.get("NameQuoted");
        @Nullable String comment = properties.get("Comment");
        @Nullable String createdTimestamp = properties.get("CreatedTimestamp");
        @Nullable String modifiedTimestamp = properties.get("ModifiedTimestamp");
        @Nullable String targetSchemaName = properties.get("TargetSchemaName");
        @Nullable String targetObjectKind = properties.get("TargetObjectKind");
        @Nullable String targetObjectName = properties.get("TargetObjectName");
        @Nullable String invalid = properties.get("Invalid");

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
        if (createdTimestamp != null) {
            setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
        }
        if (modifiedTimestamp != null) {
            setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
        }
        // The three target parts are set independently, so a map with only TargetObjectName
        // updates the name and keeps the earlier schema name and kind.
        if (targetSchemaName != null) {
            setTargetSchemaName(PropertyConverter.importString(targetSchemaName));
        }
        if (targetObjectKind != null) {
            // The kind string is converted by importObjectKind before it reaches the non-null
            // setter.
            setTargetObjectKind(PropertyConverter.importObjectKind(targetObjectKind));
        }
        if (targetObjectName != null) {
            setTargetObjectName(PropertyConverter.importString(targetObjectName));
        }
        if (invalid != null) {
            setInvalid(PropertyConverter.importBoolean(invalid));
        }
    }
}
