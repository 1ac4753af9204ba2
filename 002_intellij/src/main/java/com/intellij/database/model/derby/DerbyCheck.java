/*
 * Models a check constraint on a Derby table as a leaf element. Its parent, major object and
 * schema all come from the owning table, so a check without a table reports none of them. By
 * default it has no comment, no column names and no predicate. exportProperties writes a property
 * only when it differs from these defaults, in the order getPropertyNames gives.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;

/**
 * Implementations supply getTable, and the parent and schema lookups are derived from it.
 */
public interface DerbyCheck extends DerbyConstraint, BasicCheck, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Override
  @Nullable DerbyTable getTable();

  @Override
  default @Nullable DerbyTable getDbParent() {
    // The table is both the tree parent and the major object, so the check is always handled
    // through its table.
    return getTable();
  }

  @Override
  default @Nullable DerbyTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends DerbyCheck> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    DerbyTable table = getTable();
    // A check with no table gives a null schema rather than failing.
    return table == null ? null : table.getSchema();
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
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    // This empty list re-declares the DerbyConstraint default, and export treats it as no columns.
    return Collections.emptyList();
  }

  @Override
  default @Nullable String getPredicate() {
    // A null predicate is the default, and export omits it.
    return null;
  }

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    String name = getName();
    // Only the NO_NAME sentinel instance is skipped, because the comparison is by reference.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    List<String> colNames = getColNames();
    // The column list is written only when it is non-empty, and exportListOfString turns the whole
    // list into one value.
    if (!colNames.isEmpty()) consumer.accept("ColNames", exportListOfString(colNames));
    String predicate = getPredicate();
    // The predicate is written only when it is set.
    if (predicate != null) consumer.accept("Predicate", export(predicate));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // This list matches the export order in exportProperties, so the two must be kept in step.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted",
      "Comment", "ColNames", "Predicate");
  }
}
