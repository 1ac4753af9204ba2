/*
 * Mutable model view of a Postgres foreign key attached to a table. The key sits under its owning
 * PostgresModTable, takes its schema from that table and has no children. Its columns, referenced
 * target and cascade rules are set either through individual setters or in one pass from a string
 * property map. The varargs setters wrap their arguments into a List and forward to the
 * List-taking setters, so column data reaches an implementation only through those.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModForeignKey;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface PostgresModForeignKey extends PostgresForeignKey, PostgresModConstraint, PostgresBaseModForeignKey {
  @NotNull
  @Override
  PostgresModTable getTable();

  @NotNull
  @Override
  default PostgresModTable getDbParent() { //NOSONAR [internal]
    // getDbParent and getSchema both go through getTable, so the table is the one link an
    // implementation must supply.
    return this.getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModForeignKey> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() { //NOSONAR [internal]
    return this.getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { //NOSONAR[internal]
    // The key has no families and no children, which makes it a leaf of the model tree.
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
    // Arrays.asList gives a fixed-size list backed by the argument array. A call with no names
    // yields an empty list rather than null, which fits the @NotNull parameter of the List
    // overload.
    this.setColNames(Arrays.asList(colNames));
  }

  @Override
  void setRefTableId(long refTableId);

  /**
   * Referenced columns can be described both by positions here and by names in setRefColNames.
   * importProperties fills each from its own key independently, so nothing here checks that the
   * two agree.
   */
  @Override
  void setRefColPositions(@NotNull List<Short> refColPositions);

  @Override
  default void setRefColPositions(Short... refColPositions) { //NOSONAR[internal]
    this.setRefColPositions(Arrays.asList(refColPositions));
  }

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  @Override
  default void setRefColNames(String... refColNames) { //NOSONAR[internal]
    this.setRefColNames(Arrays.asList(refColNames));
  }

  /**
   * The delete and update rules take a non-null CascadeRule, which importProperties produces
   * through PropertyConverter.importCascadeRule.
   */
  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All seventeen keys are read first, and each setter below runs only when its key is present,
    // so absent keys leave the current values untouched. For example, a map with just RefTableName
    // and OnDelete updates only those two properties.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String colNames = properties.get("ColNames");
    String refTableId = properties.get("RefTableId");
    String refColPositions = properties.get("RefColPositions");
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    String onDelete = properties.get("OnDelete");
    String onUpdate = properties.get("OnUpdate");
    if (objectId != null) this.setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    if (deferrable != null) this.setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) this.setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    // List-valued keys are parsed with importListOfString or importListOfShort and passed straight
    // to the List overloads, bypassing the varargs wrappers.
    if (colNames != null) this.setColNames(PropertyConverter.importListOfString(colNames));
    // The referenced table is identified both by the numeric RefTableId and by RefSchemaName and
    // RefTableName, and each is set on its own whenever its key is present.
    if (refTableId != null) this.setRefTableId(PropertyConverter.importLong(refTableId));
    if (refColPositions != null) this.setRefColPositions(PropertyConverter.importListOfShort(refColPositions));
    if (refSchemaName != null) this.setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) this.setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) this.setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) this.setRefColNames(PropertyConverter.importListOfString(refColNames));
    if (onDelete != null) this.setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    if (onUpdate != null) this.setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
  }
}
