/*
 * Describes a modifiable SQLite table whose parent is its schema and whose children fall into six
 * families: triggers, columns, indices, keys, foreign keys and checks. Columns use a positioning
 * family, and the others use plain naming families. getFamilies and getDbChildren list the same
 * families in the same order. importProperties copies string-valued attributes onto the table
 * through its setters.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteModTable extends SqliteTable, SqliteModLikeTable {

  @NotNull
  @Override
  SqliteModSchema getSchema();

  /**
   * By default, walking up from a table reaches its schema directly.
   */
  @NotNull
  @Override
  default SqliteModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModTable> getParentFamily();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModTrigger> getTriggers();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SqliteModTableColumn> getColumns();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModIndex> getIndices();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModKey> getKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModForeignKey> getForeignKeys();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModCheck> getChecks();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Returns a fixed-size list in child order, with triggers first and checks last. getDbChildren
    // must keep the same sequence.
    return Arrays.asList(getTriggers(), getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Concatenates the six families onto an empty iterable, so a table with no triggers yields its
    // columns first.
    return JBIterable.<BasicModElement>empty().append(getTriggers()).append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setSystem(boolean value);

  /**
   * Filled from the Temporary key in importProperties, alongside WithoutRowId below.
   */
  void setTemporary(boolean value);

  void setWithoutRowId(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Keys are read up front and applied only when present. Boolean keys such as System, Temporary
    // and WithoutRowId go through PropertyConverter.importBoolean, so a map holding only
    // WithoutRowId updates just that flag and leaves the name, comment and the rest untouched.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String temporary = properties.get("Temporary");
    String withoutRowId = properties.get("WithoutRowId");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (temporary != null) setTemporary(PropertyConverter.importBoolean(temporary));
    if (withoutRowId != null) setWithoutRowId(PropertyConverter.importBoolean(withoutRowId));
  }
}
