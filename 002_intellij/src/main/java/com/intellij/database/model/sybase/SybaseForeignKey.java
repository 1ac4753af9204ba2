/*
 * Models a Sybase foreign key as a leaf constraint owned by a table. getDbParent and
 * getMajorObject both return getTable, and getSchema reaches the schema through that table. The
 * column lists, deferral flags, referenced schema, table, key and columns, and the delete rule
 * have empty, false, null or no_action defaults here. exportProperties therefore writes them only
 * when an implementation supplies other values. getPropertyNames names the same fourteen keys in
 * the order that exportProperties uses.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedReturnValue")
public interface SybaseForeignKey extends SybaseConstraint, BasicForeignKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  @Override
  SybaseTable getTable();

  @Nullable
  @Override
  default SybaseTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default SybaseTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default @NotNull NamingIdentifyingFamily<? extends SybaseForeignKey> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default SybaseSchema getSchema() {
    // A key detached from its table has no schema: a null table gives null here instead of a
    // NullPointerException.
    SybaseTable parent = getTable();
    return parent == null ? null : parent.getSchema();
  }

  /**
   * A leaf: no family kinds, families or children.
   */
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

  /**
   * The defaults from here to getOnDelete describe a key with no columns and no referenced target.
   * Each one matches the value that exportProperties skips, so a key relying on them exports none
   * of these properties.
   */
  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * exportProperties treats no_action as the default delete rule and omits it.
   */
  @NotNull
  @Override
  default CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  /**
   * Lists are written with exportListOfString only when non-empty, booleans only when true, and
   * nullable strings only when set. OnDelete is skipped when it is null or no_action. For example,
   * a key on dept_id that references table dept, column id, with a rule other than no_action,
   * emits ColNames, RefTableName, RefColNames and OnDelete besides its identity keys.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {final long it = getObjectId(); if (it != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(it));}
    {final String it = getName(); if (it != null && it != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(it));}
    {final boolean it = isNameSurrogate(); if (it) consumer.accept("NameSurrogate", PropertyConverter.export(it));}
    {final boolean it = isNameScripted(); if (it) consumer.accept("NameScripted", PropertyConverter.export(it));}
    {final boolean it = isNameQuoted(); if (it) consumer.accept("NameQuoted", PropertyConverter.export(it));}
    {final String it = getComment(); if (it != null) consumer.accept("Comment", PropertyConverter.export(it));}
    {final List<String> it = getColNames(); if (!it.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(it));}
    {final boolean it = isDeferrable(); if (it) consumer.accept("Deferrable", PropertyConverter.export(it));}
    {final boolean it = isInitiallyDeferred(); if (it) consumer.accept("InitiallyDeferred", PropertyConverter.export(it));}
    {final String it = getRefSchemaName(); if (it != null) consumer.accept("RefSchemaName", PropertyConverter.export(it));}
    {final String it = getRefTableName(); if (it != null) consumer.accept("RefTableName", PropertyConverter.export(it));}
    {final String it = getRefKeyName(); if (it != null) consumer.accept("RefKeyName", PropertyConverter.export(it));}
    {final List<String> it = getRefColNames(); if (!it.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(it));}
    {final CascadeRule it = getOnDelete(); if (it != null && it != CascadeRule.no_action) consumer.accept("OnDelete", PropertyConverter.export(it));}
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Deferrable",
                         "InitiallyDeferred", "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames", "OnDelete");
  }
}
