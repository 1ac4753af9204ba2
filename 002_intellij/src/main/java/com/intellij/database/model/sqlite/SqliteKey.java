/*
 * Describes an SQLite key constraint as a read-only leaf reached through its table, which also
 * supplies its parent, major object and schema. The key owns no families or children. Comment,
 * columns, conflict algorithm, primary flag and underlying index name all default to null, empty
 * or false. exportProperties reports only the values that differ from those defaults, in the order
 * given by getPropertyNames.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteKey extends SqliteConstraint2, BasicKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  @Override
  @Nullable
  SqliteTable getTable();

  @Override
  @Nullable
  default SqliteTable getDbParent() {
    // Parent and major object both resolve to the table and are null when getTable returns null.
    return getTable();
  }

  @Override
  @Nullable
  default SqliteTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingFamily<? extends SqliteKey> getParentFamily() {
    // No parent naming family is reported unless an implementation overrides this.
    return null;
  }

  @Override
  @Nullable
  default SqliteSchema getSchema() {
    SqliteTable t = getTable();
    // The schema is taken from the table, with null passed through rather than dereferenced.
    return t == null ? null : t.getSchema();
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // As a leaf, a key has no family kinds, families or children.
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
    return Collections.emptyList();
  }

  @Override
  default @Nullable SqliteOnConflictAlgorithm getOnConflict() {
    // Null means no ON CONFLICT algorithm is recorded, and exportProperties then omits the
    // OnConflict entry.
    return null;
  }

  @Override
  default boolean isPrimary() {
    // False by default, so a key is written as Primary only when an implementation returns true.
    return false;
  }

  @Override
  default @Nullable String getUnderlyingIndexName() {
    // Null by default, and the UnderlyingIndexName entry is emitted only for a non-null value.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // A key that keeps every default except a name and the primary flag sends only Name and
    // Primary; all other entries are skipped.
    String name = getName();
    // Identity comparison: only the exact ModelConsts.NO_NAME instance is suppressed, and an equal
    // but distinct string is still exported.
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
    SqliteOnConflictAlgorithm onConflict = getOnConflict();
    if (onConflict != null) consumer.accept("OnConflict", PropertyConverter.export(onConflict));
    boolean primary = isPrimary();
    if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
    String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These nine names match, in order, the nine keys exportProperties can emit.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment",
                         "ColNames", "OnConflict", "Primary", "UnderlyingIndexName");
  }
}
