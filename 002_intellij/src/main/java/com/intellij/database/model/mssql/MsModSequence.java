/*
 * A modifiable SQL Server sequence that sits under a schema and has no children of its own. Its
 * parent is the schema from getSchema, and its family list and child walk are both empty.
 * importProperties fills identity, naming, comment, timestamps, data type and identity settings
 * from a string map, calling a setter only for keys that carry a value.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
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

public interface MsModSequence extends MsSequence, MsModSchemaObject {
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
    ModNamingIdentifyingFamily<? extends MsModSequence> getParentFamily();

    @NotNull
    @Override
    default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // A sequence owns no nested families, so both this list and getDbChildren are empty.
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
     * Takes a non-null DataType; importProperties passes it whatever importDataType returns for
     * the DataType key.
     */
    void setDataType(@NotNull DataType dataType);

    /**
     * Identity may be null; this setter receives the Identity key converted by
     * importSequenceIdentity.
     */
    void setIdentity(@Nullable SequenceIdentity identity);

    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        // Keys are read up front, and each setter below runs only when its key maps to a non-null
        // string. A partial map holding only DataType changes the data type and leaves the name,
        // timestamps and identity as they were.
        @Nullable String objectId = properties.get("ObjectId");
        @Nullable String name = properties.get("Name");
        @Nullable String nameSurrogate = properties.get("NameSurrogate");
        @Nullable String nameScripted = properties.get("NameScripted");
        @Nullable String nameQuoted = properties.get("NameQuoted");
        @Nullable String comment = properties.get("Comment");
        @Nullable String createdTimestamp = properties.get("CreatedTimestamp");
        @Nullable String modifiedTimestamp = properties.get("ModifiedTimestamp");
        @Nullable String dataType = properties.get("DataType");
        @Nullable String identity = properties.get("Identity");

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
        if (dataType != null) {
            setDataType(PropertyConverter.importDataType(dataType));
        }
        if (identity != null) {
            setIdentity(PropertyConverter.importSequenceIdentity(identity));
        }
    }
}
