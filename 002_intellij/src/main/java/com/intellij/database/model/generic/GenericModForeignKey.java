/*
 * Defines the editable form of a generic foreign key. Its parent is its table, and it holds no
 * child elements. Schema and parent are both reached through getTable, so an implementation only
 * has to supply the table. Property values arrive as strings in a map through importProperties,
 * which converts each one and passes it to the matching abstract setter. The varargs overloads of
 * the two column setters wrap their arguments into lists and forward them to the list forms.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModForeignKey extends GenericForeignKey, GenericModConstraint, BasicModForeignKey {
  @Override
  @NotNull GenericModTable getTable();

  /**
   * The owning table is the parent in the model tree, and this default keeps no separate parent
   * reference.
   */
  @NotNull
  @Override
  default GenericModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends GenericModForeignKey> getParentFamily();

  /**
   * The schema is not stored on the foreign key; it is read from the owning table on each call.
   */
  @NotNull
  @Override
  default GenericModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A foreign key owns no families of child elements, so this list is empty and getDbChildren
   * below matches it with an empty iteration.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  // props setters

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Arrays.asList gives a fixed-size list backed by the given array, so setColNames("a", "b")
   * forwards the list [a, b], and a call with no arguments forwards an empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Works like the setColNames overload: the arguments keep their order in the forwarded list, so
   * local and referenced columns pair up by position as the caller passes them.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String refSchemaName = properties.get("RefSchemaName");
    String refTableName = properties.get("RefTableName");
    String refKeyName = properties.get("RefKeyName");
    String refColNames = properties.get("RefColNames");
    String onDelete = properties.get("OnDelete");
    String onUpdate = properties.get("OnUpdate");

    // The setters run in a fixed order: the name and its three flags, then the comment, local
    // columns, deferral flags, the referenced schema, table, key and columns, and last the two
    // cascade rules.
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (refSchemaName != null) setRefSchemaName(PropertyConverter.importString(refSchemaName));
    if (refTableName != null) setRefTableName(PropertyConverter.importString(refTableName));
    if (refKeyName != null) setRefKeyName(PropertyConverter.importString(refKeyName));
    if (refColNames != null) setRefColNames(PropertyConverter.importListOfString(refColNames));
    // The OnDelete and OnUpdate strings become CascadeRule values through PropertyConverter before
    // they reach setters declared to take non-null rules.
    if (onDelete != null) setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    if (onUpdate != null) setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
  }
}
