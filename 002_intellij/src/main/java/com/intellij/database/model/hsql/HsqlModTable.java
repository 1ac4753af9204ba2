/*
 * Mutable HSQL table owned by a schema, grouping six child families: columns, indices, keys,
 * foreign keys, checks and triggers. getFamilies and getDbChildren expose those families in the
 * same order, with columns first. importProperties maps up to seven string-keyed values onto the
 * setters inherited from the named element and table-like contracts plus the temporary flag
 * declared here, converting each with PropertyConverter.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModTable extends HsqlTable, HsqlModLikeTable {
  /**
   * Owning schema (mutable)
   */
  @Override
  @NotNull
  HsqlModSchema getSchema();

  @Override
  @NotNull
  default HsqlModSchema getDbParent() {
    // Delegates to getSchema(), narrowing the parent to the mutable schema type.
    return getSchema();
  }

  /**
   * Parent element family (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModTable> getParentFamily();

  /**
   * Columns (mutable)
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends HsqlModTableColumn> getColumns();

  /**
   * Indices (mutable)
   */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends HsqlModIndex> getIndices();

  /**
   * Keys (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModKey> getKeys();

  /**
   * Foreign Keys (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModForeignKey> getForeignKeys();

  /**
   * Checks (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModCheck> getChecks();

  /**
   * Triggers (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModTrigger> getTriggers();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Fixed-size list in the same order as getDbChildren; adding a family means changing both
    // methods.
    return Arrays.asList(getColumns(),
                         getIndices(),
                         getKeys(),
                         getForeignKeys(),
                         getChecks(),
                         getTriggers());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starts from a typed empty iterable so families of differing element types share
    // BasicModElement; each family getter is invoked when this method is called.
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers());
  }

  /**
   * Comment (mutable)
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * System table (mutable)
   */
  @Override
  void setSystem(boolean system);

  /**
   * Temporary table (mutable)
   */
  void setTemporary(boolean temporary);

  /*
   * properties
   */

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All seven keys are read first; null values count as absent.
    final String __name = properties.get("Name");
    final String __nameSurrogate = properties.get("NameSurrogate");
    final String __nameScripted = properties.get("NameScripted");
    final String __nameQuoted = properties.get("NameQuoted");
    final String __comment = properties.get("Comment");
    final String __system = properties.get("System");
    final String __temporary = properties.get("Temporary");

    // Every setter is guarded by a null check, so a partial map updates only the keys it holds:
    // for example a map with only System and Temporary leaves the name and comment as they were.
    if (__name != null) setName(PropertyConverter.importString(__name));
    if (__nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__nameSurrogate));
    if (__nameScripted != null) setNameScripted(PropertyConverter.importBoolean(__nameScripted));
    if (__nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__nameQuoted));
    if (__comment != null) setComment(PropertyConverter.importString(__comment));
    if (__system != null) setSystem(PropertyConverter.importBoolean(__system));
    // setTemporary is declared on this interface and not on HsqlModLikeTable, so the Temporary key
    // is applied only through this table type.
    if (__temporary != null) setTemporary(PropertyConverter.importBoolean(__temporary));
  }
}
