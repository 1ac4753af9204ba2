/*
 * Defines a package node in the generic database model. It reports the PACKAGE kind, takes its
 * schema as its tree parent, and owns one child family, the routines. Family kinds, the family
 * list and child iteration all derive from getRoutines, so the single ROUTINE kind lines up by
 * position with the single routines family. exportProperties writes only values that differ from
 * their defaults, under the same keys that getPropertyNames lists.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericPackage extends BasicMajorObject, BasicSchemaObject, BasicSourceAware, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }


  @Override
  @Nullable GenericSchema getSchema();

  @Override
  default @Nullable GenericSchema getDbParent() {
    // The tree parent is the schema, so a package whose schema is null has no parent.
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends GenericPackage> getParentFamily() {
    // Returns null, so a package reports no owning family.
    return null;
  }

  @NotNull NamingFamily<? extends GenericPackageRoutine> getRoutines();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // ROUTINE is the only kind, and it sits at index 0 to match getFamilies, which also holds only
    // the routines family.
    return Collections.singletonList(ObjectKind.ROUTINE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getRoutines());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The children are exactly the routines, so a package with no routines yields an empty
    // iterable.
    return JBIterable.from(getRoutines());
  }

  @Override
  default @Nullable String getComment() {
    // The comment is always null by default, so the Comment branch in exportProperties is skipped
    // unless an implementation overrides this.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE stands for "no id", and in that case the ObjectId entry is left out.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // This compares by identity against ModelConsts.NO_NAME, so only that exact instance is
    // skipped; an equal string built elsewhere would still be exported.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    // Each flag is written only when true, so false emits nothing; for example, a quoted name that
    // is neither surrogate nor scripted emits only NameQuoted among the flags.
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // The order and spelling match the keys in exportProperties, so keep the two in step when
    // adding a property.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment");
  }
}
