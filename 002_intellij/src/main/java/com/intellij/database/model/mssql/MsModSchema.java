/*
 * Describes a modifiable SQL Server schema that exposes seven child families: sequences, alias
 * types, table types, tables, views, routines and synonyms. It also lets a loader fill the
 * schema's own attributes from a string map. getFamilies and getDbChildren call the seven family
 * getters in the same order, so the family list and the flat child walk agree on what a schema
 * contains and in what order. importProperties passes each known key through PropertyConverter
 * into the matching setter, which is how identity, naming, comment, timestamp, flag and checksum
 * values reach the object.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModSchema extends MsSchema, BasicModSchema, BasicModIdentifiedElement, BasicModNamedElement {
    @Override
    @NotNull
    MsModDatabase getDatabase();

    /**
     * The parent in the database tree is the owning database, so this returns the same object as
     * getDatabase.
     */
    @NotNull
    @Override
    default MsModDatabase getDbParent() {
        return getDatabase();
    }

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModSchema> getParentFamily();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModSequence> getSequences();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModAliasType> getAliasTypes();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModTableType> getTableTypes();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModTable> getTables();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModView> getViews();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModRoutine> getRoutines();

    @NotNull
    @Override
    ModNamingIdentifyingFamily<? extends MsModSynonym> getSynonyms();

    @NotNull
    @Override
    default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        // Each family getter is called when this runs, and Arrays.asList gives a fixed-size list.
        // A family added here belongs in getDbChildren too, at the same position.
        return Arrays.asList(
                getSequences(),
                getAliasTypes(),
                getTableTypes(),
                getTables(),
                getViews(),
                getRoutines(),
                getSynonyms()
        );
    }

    @NotNull
    @Override
    default JBIterable<? extends BasicModElement> getDbChildren() {
        // Starts from an empty iterable and appends each family's elements, so a walk yields all
        // sequences first and all synonyms last. For a schema holding only 2 tables and 1 view,
        // the walk yields the two tables and then the view.
        return JBIterable.<BasicModElement>empty()
                .append(getSequences())
                .append(getAliasTypes())
                .append(getTableTypes())
                .append(getTables())
                .append(getViews())
                .append(getRoutines())
                .append(getSynonyms());
    }

    @Override
    void setComment(@Nullable String comment);

    @Override
    void setIntrospectionTimestamp(@Nullable Date timestamp);

    @Override
    void setCurrent(boolean current);

    @Override
    void setVisible(boolean visible);

    /**
     * Receives the AliasTypesCheckSum property converted with importLong; the TableTypesCheckSum
     * setter below is fed the same way.
     */
    void setAliasTypesCheckSum(long aliasTypesCheckSum);

    void setTableTypesCheckSum(long tableTypesCheckSum);

    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        // All lookups happen before any setter runs. A missing key, or one mapped to null, yields
        // null here, so the matching setter is skipped and the existing value stays.
        @Nullable String objectId = properties.get("ObjectId");
        @Nullable String name = properties.get("Name");
        @Nullable String nameSurrogate = properties.get("NameSurrogate");
        @Nullable String nameScripted = properties.get("NameScripted");
        @Nullable String nameQuoted = properties.get("NameQuoted");
        @Nullable String comment = properties.get("Comment");
        @Nullable String introspectionTimestamp = properties.get("IntrospectionTimestamp");
        @Nullable String current = properties.get("Current");
        @Nullable String visible = properties.get("Visible");
        @Nullable String aliasTypesCheckSum = properties.get("AliasTypesCheckSum");
        @Nullable String tableTypesCheckSum = properties.get("TableTypesCheckSum");

        // Each present value goes through the PropertyConverter method for its setter's type. A
        // map holding only Name and Comment calls setName and setComment and nothing else.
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
        if (introspectionTimestamp != null) {
            setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
        }
        if (current != null) {
            setCurrent(PropertyConverter.importBoolean(current));
        }
        if (visible != null) {
            setVisible(PropertyConverter.importBoolean(visible));
        }
        if (aliasTypesCheckSum != null) {
            setAliasTypesCheckSum(PropertyConverter.importLong(aliasTypesCheckSum));
        }
        if (tableTypesCheckSum != null) {
            setTableTypesCheckSum(PropertyConverter.importLong(tableTypesCheckSum));
        }
    }
}
