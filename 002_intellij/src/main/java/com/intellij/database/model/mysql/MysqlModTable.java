/*
 * Defines the editable form of a MySQL table inside a schema. It narrows the read-only table's
 * accessors to modifiable types, derives the parent and child lookups from those accessors, and
 * declares the setters that change table properties. Children come in six families: columns,
 * indices, keys, foreign keys, checks and triggers. getFamilies and getDbChildren expose them in
 * one fixed order. importProperties is the bulk entry point, reading string values by key and
 * routing each present one through PropertyConverter into the matching setter.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlModTable extends MysqlTable, MysqlModLikeTable {

  @Override
  @NotNull
  MysqlModSchema getSchema();

  /**
   * The parent in the element tree is the owning schema, so getDbParent and getSchema always
   * return the same object.
   */
  @Override
  default @NotNull MysqlModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModTable> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModIndex> getIndices();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModKey> getKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModForeignKey> getForeignKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModCheck> getChecks();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModTrigger> getTriggers();

  /**
   * Lists the same six families as getDbChildren and in the same order, so a family added to one
   * belongs in the other as well.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  /**
   * Flattens the families into one sequence: a table with two columns, one index and one trigger
   * yields both columns, then the index, then the trigger.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  void setEngine(@Nullable String engine);

  void setCollation(@Nullable String collation);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String engine = properties.get("Engine");
    String collation = properties.get("Collation");
    // A key that is absent, or mapped to null, skips its setter, so a partial map changes only the
    // properties it names.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (engine != null) setEngine(PropertyConverter.importString(engine));
    if (collation != null) setCollation(PropertyConverter.importString(collation));
  }
}
