/*
 * Models a MySQL index as a leaf under its table and exports its state as named string properties.
 * Implementors supply getTable; parent, major object and schema all derive from it, and the index
 * has no families or children. Getters default to no comment, no columns, an empty reverse-column
 * set and non-unique. exportProperties emits only the values that differ from those defaults, in
 * the order getPropertyNames lists.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.INDEX; }


  /**
   * Abstract and possibly null; a detached index then also has a null parent, major object and
   * schema.
   */
  @Override
  @Nullable MysqlTable getTable();

  @Override
  default @Nullable MysqlTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MysqlTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends MysqlIndex> getParentFamily() {
    return null;
  }

  /**
   * Returns null instead of failing when the index has no table.
   */
  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlTable parent = getTable();
    return parent == null ? null : parent.getSchema();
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
  default @Nullable String getComment() { return null; }
  @Override
  default @NotNull List<String> getColNames() { return Collections.emptyList(); }
  /**
   * Reverse columns are held as a Set, unlike the ordered column list, and are exported with
   * exportSetOfString.
   */
  @Override
  default @NotNull Set<String> getReverseColNames() { return Collections.emptySet(); }
  @Override
  default boolean isUnique() { return false; }

  /**
   * Writes at most 8 entries. An index with a name "idx", columns ["a", "b"] and isUnique true,
   * with other values at their defaults, yields Name, ColNames and Unique in that order.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<@Nullable String> consumer) {
    @Nullable String name = getName();
    // Only null and the ModelConsts.NO_NAME object itself are skipped, since != compares
    // references.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean byName = isNameSurrogate();
    if (byName) {
      consumer.accept("NameSurrogate", PropertyConverter.export(byName));
    }

    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean quoted = isNameQuoted();
    if (quoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(quoted));
    }

    @Nullable String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }

    @NotNull List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    // An empty set produces no ReverseColNames entry, in the same way that an empty column list
    // produces no ColNames entry.
    @NotNull Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }

    boolean unique = isUnique();
    if (unique) {
      consumer.accept("Unique", PropertyConverter.export(unique));
    }
  }

  /**
   * The names match the keys used in exportProperties, in the same order.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "ReverseColNames",
      "Unique"
    );
  }


}
