/*
 * Models a SQLite CHECK constraint as a leaf element whose place in the model comes from its
 * table. Parent, major object and schema are all resolved through getTable(), and the check has no
 * families or children. Most property getters default to null or empty. exportProperties writes
 * each property in the order given by getPropertyNames and skips any value that is null, empty or
 * false, so overriding a getter is enough for its value to show up in the export.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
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

public interface SqliteCheck extends SqliteConstraint2, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  /**
   * The owning table, which may be null. The table-based defaults below pass a null through
   * instead of failing.
   */
  @Nullable
  @Override
  SqliteTable getTable();

  @Nullable
  @Override
  default SqliteTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default SqliteTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends SqliteCheck> getParentFamily() {
    return null;
  }

  /**
   * The schema is reached via the table, so a check with no table also reports no schema.
   */
  @Nullable
  @Override
  default SqliteSchema getSchema() {
    SqliteTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default SqliteOnConflictAlgorithm getOnConflict() {
    return null;
  }

  @Nullable
  @Override
  default String getPredicate() {
    return null;
  }

  /**
   * Only non-default values are emitted. For example, a check named ck that has only a predicate
   * set sends Name and then Predicate to the consumer. The name is skipped when it is null or is
   * the ModelConsts.NO_NAME instance itself, since that is an identity comparison. Each boolean
   * flag appears only when true.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    // An empty column list counts as absent, matching the emptyList default, so the ColNames key
    // is not written.
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    SqliteOnConflictAlgorithm onConflict = getOnConflict();
    if (onConflict != null) {
      consumer.accept("OnConflict", PropertyConverter.export(onConflict));
    }
    String predicate = getPredicate();
    if (predicate != null) {
      consumer.accept("Predicate", PropertyConverter.export(predicate));
    }
  }

  /**
   * These are the keys exportProperties uses, in the same order, so keep the two in step when
   * adding a property.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "OnConflict", "Predicate");
  }
}
