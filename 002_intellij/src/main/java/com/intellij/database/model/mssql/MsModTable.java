/*
 * A modifiable SQL Server table under a schema, owning six child families: columns, indices, keys,
 * foreign keys, checks and triggers. getFamilies and getDbChildren call these getters in the same
 * order, so the family list and the flat child walk match. importProperties covers only the
 * attributes shared with other schema objects: identity, naming, comment and two timestamps.
 * Nothing table-specific is read from the map.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModTable extends MsTable, MsModLikeMajorTable {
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
    ModNamingIdentifyingFamily<? extends MsModTable> getParentFamily();

    /**
     * Columns and indices come from a positioning naming family, while keys, foreign keys, checks
     * and triggers use a naming identifying family.
     */
    @NotNull
    @Override
    ModPositioningNamingFamily<? extends MsModTableColumn> getColumns();

    @NotNull
    @Override
    ModPositioningNamingFamily<? extends MsModIndex> getIndices();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModKey> getKeys();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModForeignKey> getForeignKeys();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModCheck> getChecks();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModTrigger> getTriggers();

    @NotNull
    @Override
    default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // Builds a fixed-size list on each call. Keep it in step with getDbChildren when adding or
        // reordering a family.
        return Arrays.asList(
                getColumns(),
                getIndices(),
                getKeys(),
                getForeignKeys(),
                getChecks(),
                getTriggers()
        );
    }

    @NotNull
    @Override
    default JBIterable<? extends BasicModElement> getDbChildren() {
        // Appends each family's elements in turn. A table with 3 columns, 1 index and 1 key yields
        // the 3 columns, then the index, then the key, then any foreign keys, checks and triggers.
        return JBIterable.<BasicModElement>empty()
                .append(getColumns())
                .append(getIndices())
                .append(getKeys())
                .append(getForeignKeys())
                .append(getChecks())
                .append(getTriggers());
    }

    @Override
    void setComment(@Nullable String comment);

    @Override
    void setCreatedTimestamp(@Nullable Date createdTimestamp);

    @Override
    void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        // Keys are read first, and a setter runs only when its key maps to a non-null string, so
        // an empty map changes nothing.
        @Nullable String objectId = properties.get("ObjectId");
        @Nullable String name = properties.get("Name");
        @Nullable String nameSurrogate = properties.get("NameSurrogate");
        @Nullable String nameScripted = properties.get("NameScripted");
        @Nullable String nameQuoted = properties.get("NameQuoted");
        @Nullable String comment = properties.get("Comment");
        @Nullable String createdTimestamp = properties.get("CreatedTimestamp");
        @Nullable String modifiedTimestamp = properties.get("ModifiedTimestamp");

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
        // Both timestamps go through importDate and are set separately, so a map with only
        // ModifiedTimestamp keeps the created time.
        if (createdTimestamp != null) {
            setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
        }
        if (modifiedTimestamp != null) {
            setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
        }
    }
}
