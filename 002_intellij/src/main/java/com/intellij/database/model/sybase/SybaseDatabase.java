/*
 * Describes a Sybase database node in the model tree. It sits under the root that getRoot returns,
 * and getDbParent forwards to it. Its only child family is the schema family, which
 * getFamilyKinds, getFamilies and getDbChildren all expose. exportProperties writes only values
 * that differ from their defaults, under the names that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMateDatabase;
import com.intellij.database.model.basic.BasicNamedElement;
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
public interface SybaseDatabase extends BasicMateDatabase, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  SybaseRoot getRoot();

  @Nullable
  @Override
  default SybaseRoot getDbParent() {
    return getRoot();
  }

  @Nullable
  @Override
  default @NotNull NamingIdentifyingFamily<? extends SybaseDatabase> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends SybaseSchema> getSchemas();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Must stay in step with getFamilies: one kind, SCHEMA, for the one family returned there.
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Walks getSchemas directly, so the children are exactly the members of that single family.
    return JBIterable.from(getSchemas());
  }

  /**
   * Comment, Current and Visible default to null or false, so exportProperties emits none of them
   * unless an implementation overrides these methods.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * Each property is emitted only when it differs from its default. ObjectId is skipped at
   * Long.MIN_VALUE, and Name is skipped when null or when it is the very ModelConsts.NO_NAME
   * instance, since that check compares references rather than using equals. Booleans are skipped
   * when false and Comment when null. For example, object id 42 named sales with every flag false
   * yields just ObjectId and Name.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {final long it = getObjectId(); if (it != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(it));}
    {final String it = getName(); if (it != null && it != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(it));}
    {final boolean it = isNameSurrogate(); if (it) consumer.accept("NameSurrogate", PropertyConverter.export(it));}
    {final boolean it = isNameScripted(); if (it) consumer.accept("NameScripted", PropertyConverter.export(it));}
    {final boolean it = isNameQuoted(); if (it) consumer.accept("NameQuoted", PropertyConverter.export(it));}
    {final String it = getComment(); if (it != null) consumer.accept("Comment", PropertyConverter.export(it));}
    {final boolean it = isCurrent(); if (it) consumer.accept("Current", PropertyConverter.export(it));}
    {final boolean it = isVisible(); if (it) consumer.accept("Visible", PropertyConverter.export(it));}
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Same names and order as exportProperties writes them, so adding a property means changing
    // both methods.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible");
  }
}
