/*
 * Writable form of a DB2 check constraint owned by a table: parent and schema are read through
 * getTable, which must not be null. It has no families or children. Column names can be set from a
 * list or from varargs, and importProperties applies a name-to-text map to the setters, including
 * the check predicate.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2ModCheck extends Db2Check, Db2ModConstraint, BasicModCheck {
    @Override
    @NotNull Db2ModTable getTable();

    @Override
    default @NotNull Db2ModTable getDbParent() {
        return getTable();
    }

    /**
     * Derived on every call from the owning table, so it follows the table if the table's schema
     * changes.
     */
    @Override
    default @NotNull Db2ModSchema getSchema() {
        return getTable().getSchema();
    }

    @Override
    @NotNull ModNamingFamily<? extends Db2ModCheck> getParentFamily();

    @Override
    default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
        return Collections.emptyList();
    }

    @Override
    default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
        return JBIterable.empty();
    }

    @Override
    void setComment(@Nullable String value);

    @Override
    void setColNames(@NotNull List<String> value);

    /**
     * Arrays.asList wraps the passed array without copying it, giving a fixed-size list; a call
     * with no arguments passes an empty list.
     */
    @Override
    default void setColNames(String... value) {
        setColNames(Arrays.asList(value));
    }

    @Override
    void setPredicate(@Nullable String predicate);

    /**
     * Only keys present with a non-null value reach a setter, so a map holding just Predicate
     * changes the predicate and nothing else. ColNames arrives as one string and is turned into a
     * list by PropertyConverter.importListOfString before the list overload of setColNames is
     * called, bypassing the varargs form.
     */
    @Override
    default void importProperties(@NotNull Map<String, String> properties) {
        String name = properties.get("Name");
        String nameSurrogate = properties.get("NameSurrogate");
        String nameScripted = properties.get("NameScripted");
        String nameQuoted = properties.get("NameQuoted");
        String comment = properties.get("Comment");
        String colNames = properties.get("ColNames");
        String predicate = properties.get("Predicate");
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
        if (colNames != null) {
            setColNames(PropertyConverter.importListOfString(colNames));
        }
        if (predicate != null) {
            setPredicate(PropertyConverter.importString(predicate));
        }
    }
}
