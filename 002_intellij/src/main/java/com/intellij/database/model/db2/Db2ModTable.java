/*
 * Declares the modifiable form of a Db2 table inside a schema, building on the shared modifiable
 * table-like contract. It narrows six child families to modifiable Db2 types: columns, indices,
 * keys, foreign keys, checks and triggers. These families appear in one order in both getFamilies
 * and getDbChildren. importProperties sets the name settings, comment and the System and Temporary
 * flags from a string map.
 */
package com.intellij.database.model.db2;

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

/**
 * Defines {@code Table} elements of modifiable DDL model of {@code Db2} database.
 *
 * @see com.intellij.database.model.db2.Db2Table
 * @see Db2ModLikeTable
 */
public interface Db2ModTable extends Db2Table, Db2ModLikeTable {

  @Override
  @NotNull
  Db2ModSchema getSchema();

  @Override
  @NotNull
  default Db2ModSchema getDbParent() {
    // The table's tree parent is its schema, so getDbParent and getSchema return the same element.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModTable> getParentFamily();

  /**
   * Columns use a positioning family, as routine arguments do, while the other table families are
   * plain naming families.
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends Db2ModTableColumn> getColumns();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModIndex> getIndices();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModKey> getKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModForeignKey> getForeignKeys();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModCheck> getChecks();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModTrigger> getTriggers();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Keep this order in step with the append chain in getDbChildren: columns, indices, keys,
    // foreign keys, checks, triggers.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Children are yielded family by family, so every column comes before any index. An empty
    // family contributes nothing.
    return JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys())
      .append(getChecks()).append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  void setTemporary(boolean temporary);



  /**
   * {@inheritDoc}
   * <ul>
   *   <li>Supported properties:<ul>
   *     <li>Name: {@code String}</li>
   *     <li>NameSurrogate: {@code boolean}</li>
   *     <li>NameScripted: {@code boolean}</li>
   *     <li>NameQuoted: {@code boolean}</li>
   *     <li>Comment: {@code String}</li>
   *     <li>System: {@code boolean}</li>
   *     <li>Temporary: {@code boolean}</li>
   *   </ul></li>
   * </ul>
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Seven keys are read. A missing key yields null and its setter is skipped, so a map with only
    // System leaves the name and Temporary unchanged.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    String temporary = properties.get("Temporary");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (temporary != null) setTemporary(PropertyConverter.importBoolean(temporary));
  }
}
