/*
 * Describes a synonym as a leaf under its schema, with no families or children. It records its
 * target as a schema name, an object kind and an object name. Every property defaults to null,
 * false or NONE. exportProperties reads the getters in a fixed order and hands the consumer only
 * the non-default values, using the names that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraSynonym extends OraMajorObject, BasicSynonym, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  @Override
  @Nullable OraSchema getSchema();

  /**
   * The parent is whatever getSchema returns, so it is null whenever no schema is set.
   */
  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraSynonym> getParentFamily() {
    return null;
  }

  /**
   * Kinds and families are both empty, which matches getDbChildren returning an empty iterable: a
   * synonym has no children.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  /**
   * The three target getters default to null, NONE and null. exportProperties omits each one while
   * it holds its default, so a synonym can export only part of its target.
   */
  @Override
  default @Nullable String getTargetSchemaName() {
    return null;
  }

  @Override
  default @NotNull ObjectKind getTargetObjectKind() {
    return ObjectKind.NONE;
  }

  @Override
  default @Nullable String getTargetObjectName() {
    return null;
  }

  /**
   * Declared here rather than overridden, and defaults to false; the Invalid entry is written only
   * when this returns true.
   */
  @SuppressWarnings("unused")
  default boolean isInvalid() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // An objectId of Long.MIN_VALUE is skipped; any other value, 0 included, is written.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant instance is skipped, along
    // with null.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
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
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    String targetSchemaName = getTargetSchemaName();
    if (targetSchemaName != null) {
      consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
    }
    // Example: a target with schema name S, a kind other than NONE and object name T exports all
    // three target entries; if the kind is NONE, only the TargetObjectKind entry is dropped.
    ObjectKind targetObjectKind = getTargetObjectKind();
    if (targetObjectKind != null && targetObjectKind != ObjectKind.NONE) {
      consumer.accept("TargetObjectKind", PropertyConverter.export(targetObjectKind));
    }
    String targetObjectName = getTargetObjectName();
    if (targetObjectName != null) {
      consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
  }

  /**
   * Builds a new fixed-size list of the 12 property names on each call, in the same order that
   * exportProperties emits them.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp",
      "TargetSchemaName", "TargetObjectKind", "TargetObjectName", "Invalid"
    );
  }
}
