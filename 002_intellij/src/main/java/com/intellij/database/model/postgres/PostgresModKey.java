/*
 * Mutable model view of a Postgres key constraint on a table. The key sits under its owning
 * PostgresModTable, reports that table's schema, has no children, and is populated through setters
 * or from a string property map. Alongside the deferral flags and the column list, it records the
 * name of an underlying index and whether the key is primary.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModKey;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface PostgresModKey extends PostgresKey, PostgresModConstraint, PostgresBaseModKey {
  @NotNull
  @Override
  PostgresModTable getTable();

  @NotNull
  @Override
  default PostgresModTable getDbParent() { //NOSONAR [internal]
    // Both upward lookups go through getTable, so the table link is the only one an implementation
    // needs to supply.
    return this.getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModKey> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() { //NOSONAR[internal]
    return this.getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { //NOSONAR[internal]
    // A key owns no families or children, which keeps it a leaf in the model tree.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() { //NOSONAR[internal]
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) { //NOSONAR[internal]
    // Forwards to the List setter through Arrays.asList, a fixed-size list over the arguments;
    // passing no arguments gives an empty list.
    this.setColNames(Arrays.asList(colNames));
  }

  /**
   * The underlying index is held only by a nullable name, with no link to an index object in this
   * interface.
   */
  @Override
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);

  @Override
  void setPrimary(boolean primary);

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Eleven keys are read first, and each setter runs only for keys that are present, so missing
    // entries keep their current values. For instance, a map holding only Primary changes the
    // primary flag and nothing else.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String colNames = properties.get("ColNames");
    String underlyingIndexName = properties.get("UnderlyingIndexName");
    String primary = properties.get("Primary");
    if (objectId != null) this.setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    // Deferrable and InitiallyDeferred are set independently, and nothing here ties one flag's
    // value to the other's.
    if (deferrable != null) this.setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) this.setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (colNames != null) this.setColNames(PropertyConverter.importListOfString(colNames));
    if (underlyingIndexName != null) this.setUnderlyingIndexName(PropertyConverter.importString(underlyingIndexName));
    if (primary != null) this.setPrimary(PropertyConverter.importBoolean(primary));
  }
}
