/*
 * Models a Sybase alias type, a user-defined type of kind ALIAS_TYPE, as a leaf under a schema.
 * getDbParent forwards getSchema, and the family and child methods return empty results, so tree
 * walks stop here. exportProperties and getPropertyNames share the same six names in the same
 * order, and only non-default values are written.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedReturnValue")
public interface SybaseDefType extends BasicMajorObject, BasicUserDefinedType, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ALIAS_TYPE;
  }

  @Nullable
  @Override
  SybaseSchema getSchema();

  @Nullable
  @Override
  default SybaseSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default @NotNull NamingIdentifyingFamily<? extends SybaseDefType> getParentFamily() {
    return null;
  }

  /**
   * No child kinds, consistent with the empty getFamilies and getDbChildren below.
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

  /**
   * Defaults to null, so the Comment property is not exported unless an implementation overrides
   * this.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Skips defaults: an ObjectId of Long.MIN_VALUE, a null Name or the ModelConsts.NO_NAME instance
   * itself, false flags and a null comment. For example, a type with id 7, name money_t and
   * NameQuoted true yields ObjectId, Name and NameQuoted.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {final long it = getObjectId(); if (it != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(it));}
    {final String it = getName(); if (it != null && it != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(it));}
    {final boolean it = isNameSurrogate(); if (it) consumer.accept("NameSurrogate", PropertyConverter.export(it));}
    {final boolean it = isNameScripted(); if (it) consumer.accept("NameScripted", PropertyConverter.export(it));}
    {final boolean it = isNameQuoted(); if (it) consumer.accept("NameQuoted", PropertyConverter.export(it));}
    {final String it = getComment(); if (it != null) consumer.accept("Comment", PropertyConverter.export(it));}
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment");
  }
}
