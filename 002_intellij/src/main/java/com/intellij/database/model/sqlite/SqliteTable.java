/*
 * Models a SQLite table whose parent is its schema and which owns six families of child objects:
 * triggers, columns, indices, keys, foreign keys and checks. getFamilyKinds, getFamilies and
 * getDbChildren list these families in one shared order, so position links each kind to its
 * family. Columns sit in a positioning family, unlike the rest. Comment is null and the system,
 * temporary and without-rowid flags are false by default. exportProperties writes only the values
 * that differ from those defaults.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteTable extends SqliteLikeTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  SqliteSchema getSchema();

  @Nullable
  @Override
  default SqliteSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends SqliteTable> getParentFamily() {
    // Returns null, so the table reports no family as its container.
    return null;
  }

  @NotNull
  @Override
  NamingFamily<? extends SqliteTrigger> getTriggers();

  /**
   * Only columns use a PositioningNamingFamily, which fits the position each SqliteTableColumn
   * carries.
   */
  @NotNull
  @Override
  PositioningNamingFamily<? extends SqliteTableColumn> getColumns();

  @NotNull
  @Override
  NamingFamily<? extends SqliteIndex> getIndices();

  @NotNull
  @Override
  NamingFamily<? extends SqliteKey> getKeys();

  @NotNull
  @Override
  NamingFamily<? extends SqliteForeignKey> getForeignKeys();

  @NotNull
  @Override
  NamingFamily<? extends SqliteCheck> getChecks();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Kept in step with getFamilies: TRIGGER pairs with getTriggers(), COLUMN with getColumns(),
    // on through CHECK with getChecks().
    return Arrays
      .asList(ObjectKind.TRIGGER, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays
      .asList(getTriggers(), getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Children are chained family by family, so every trigger precedes every column, and every
    // column precedes every index, key, foreign key and check.
    return JBIterable.<BasicElement>empty()
      .append(getTriggers()).append(getColumns())
      .append(getIndices())
      .append(getKeys()).append(getForeignKeys())
      .append(getChecks());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  /**
   * Not an override: this SQLite-only flag defaults to false, so WithoutRowId is exported only
   * when an implementation returns true.
   */
  default boolean isWithoutRowId() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // NO_NAME is matched by reference, so only that exact constant counts as unnamed.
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
    // System, Temporary and WithoutRowId are emitted only when true; with every default kept, a
    // table with a name and no other flags exports a single Name entry.
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    boolean temporary = isTemporary();
    if (temporary) {
      consumer.accept("Temporary", PropertyConverter.export(temporary));
    }
    boolean withoutRowId = isWithoutRowId();
    if (withoutRowId) {
      consumer.accept("WithoutRowId", PropertyConverter.export(withoutRowId));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists every property exportProperties may emit, in the order it emits them.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Temporary", "WithoutRowId");
  }
}
