/*
 * Describes an SQLite index as a read-only model leaf that hangs off a table. Its parent, major
 * object and schema are all reached through getTable, and it owns no families or child elements.
 * Every attribute has an empty, null or false default, so an implementation overrides only what it
 * actually stores. exportProperties walks the attributes in the order of getPropertyNames and
 * passes each one to the consumer only when it differs from that default.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteIndex extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicLeaf {
  @Override
  @NotNull default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  @Nullable SqliteTable getTable();

  @Override
  @Nullable default SqliteTable getDbParent() {
    // Parent and major object are the same table, and both are null whenever getTable returns
    // null.
    return getTable();
  }

  @Override
  @Nullable default SqliteTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable default NamingFamily<? extends SqliteIndex> getParentFamily() {
    // Null by default, so an index reports no naming family of its own unless an implementation
    // overrides this.
    return null;
  }

  @Override
  @Nullable default SqliteSchema getSchema() {
    SqliteTable t = getTable();
    // The schema is read through the table, so an index without a table yields null instead of
    // throwing.
    return t == null ? null : t.getSchema();
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // An index is a leaf: these three defaults report no family kinds, no families and no
    // children.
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
    // An empty list is the default, and exportProperties treats an empty list as absent and does
    // not write it.
    return Collections.emptyList();
  }

  @Override
  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  /**
   * This is not an override, so the collation list exists only on SQLite indexes; it is exported
   * between ReverseColNames and Unique.
   */
  default @NotNull List<String> getColumnCollations() {
    return Collections.emptyList();
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default @Nullable String getCondition() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each property is written only when it is non-null, non-empty or true. For example, an index
    // named "idx_a" with columns [a, b] and unique set sends Name, ColNames and Unique, in that
    // order, and skips Comment and Condition.
    String name = getName();
    // The name is skipped when null or when it is the ModelConsts.NO_NAME object itself, compared
    // by identity.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    List<String> columnCollations = getColumnCollations();
    if (!columnCollations.isEmpty()) consumer.accept("ColumnCollations", PropertyConverter.exportListOfString(columnCollations));
    boolean unique = isUnique();
    if (unique) consumer.accept("Unique", PropertyConverter.export(unique));
    String condition = getCondition();
    if (condition != null) consumer.accept("Condition", PropertyConverter.export(condition));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Keep this list in the same order and spelling as the keys written by exportProperties.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment",
                         "ColNames", "ReverseColNames", "ColumnCollations", "Unique", "Condition");
  }
}
