/*
 * Describes a read-only DB2 table key in the database model, supplying defaults on top of the
 * constraint, key and leaf contracts. The table is the hub: parent, major object and schema all
 * come from getTable, so an implementer only has to supply the table to place the key in the tree.
 * As a leaf the key reports no families and no children. exportProperties writes each property
 * only when it differs from its default, using the names that getPropertyNames lists, in the same
 * order.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2Key extends Db2Constraint, BasicKey, BasicLeaf {
    @Override
    @Nullable Db2Table getTable();

    @Override
    default @Nullable Db2Table getDbParent() {
        return getTable();
    }

    @Override
    default @NotNull ObjectKind getKind() {
        return ObjectKind.KEY;
    }

    @Override
    default @NotNull List<ObjectKind> getFamilyKinds() {
        return Collections.emptyList();
    }

    @Override
    default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
        return Collections.emptyList();
    }

    @Override
    default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
        return JBIterable.empty();
    }

    @Override
    default @Nullable Db2Table getMajorObject() {
        return getTable();
    }

    /**
     * Goes through the table instead of holding its own schema, and returns null rather than
     * failing when the key has no table.
     */
    @Override
    default @Nullable Db2Schema getSchema() {
        Db2Table mainObject = getTable();
        return mainObject == null ? null : mainObject.getSchema();
    }

    @Override
    default @NotNull NamingFamily<? extends Db2Key> getParentFamily() {
        //noinspection ConstantConditions
        return null;
    }

    @Override
    default @Nullable String getComment() {
        return null;
    }

    @Override
    default @NotNull List<String> getColNames() {
        return Collections.emptyList();
    }

    @Override
    default boolean isPrimary() {
        return false;
    }

    /**
     * Default values are skipped so the output holds only what was set; for example a key named PK
     * with isPrimary true, no name flags, no comment and no columns yields just the Name and
     * Primary entries.
     */
    @Override
    default void exportProperties(@NotNull NameValueConsumer<String> properties) {
        String name = getName();
        // The sentinel is compared by reference, so only that exact object is left out, while an
        // equal string held elsewhere would still be exported.
        if (name != null && name != ModelConsts.NO_NAME) {
            properties.accept("Name", PropertyConverter.export(name));
        }
        boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
            properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        boolean nameScripted = isNameScripted();
        if (nameScripted) {
            properties.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
            properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        String comment = getComment();
        if (comment != null) {
            properties.accept("Comment", PropertyConverter.export(comment));
        }
        List<String> colNames = getColNames();
        if (!colNames.isEmpty()) {
            properties.accept("ColNames", PropertyConverter.exportListOfString(colNames));
        }
        boolean primary = isPrimary();
        if (primary) {
            properties.accept("Primary", PropertyConverter.export(primary));
        }
    }

    /**
     * The seven names appear in the same order that exportProperties emits them.
     */
    @Override
    default @NotNull List<String> getPropertyNames() {
        return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Primary");
    }
}
