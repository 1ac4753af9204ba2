/*
 * Models a synonym as a leaf object inside a schema that points at a target given by schema name,
 * object kind and object name, plus an invalid flag. It has no families or children, and its model
 * parent is its schema. All target fields default to unset (null names, kind NONE).
 * exportProperties writes only the values that differ from those defaults, in the order
 * getPropertyNames lists.
 */
package com.intellij.database.model.mssql;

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

public interface MsSynonym extends MsSchemaObject, BasicSynonym, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SYNONYM;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  /**
   * The parent is the owning schema and is null whenever getSchema returns null.
   */
  @Override
  @Nullable
  default MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsSynonym> getParentFamily() {
    return null;
  }

  /**
   * Empty kinds, families and children make the synonym a leaf with nothing below it.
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

  /**
   * These defaults keep Comment, CreatedTimestamp and ModifiedTimestamp out of the export unless
   * an implementation overrides them.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  /**
   * A null target schema name means it is unset, and its key is omitted from the export.
   */
  @Nullable
  @Override
  default String getTargetSchemaName() {
    return null;
  }

  @NotNull
  @Override
  default ObjectKind getTargetObjectKind() {
    return ObjectKind.NONE;
  }

  @Nullable
  @Override
  default String getTargetObjectName() {
    return null;
  }

  /**
   * Defaults to false, and exportProperties writes Invalid only when it is true.
   */
  default boolean isInvalid() {
    return false;
  }

  /**
   * Emits each key only when its value is set, converting it with PropertyConverter.export.
   * Example: a synonym with object id 5, name "s", target kind TABLE and target name "orders"
   * yields ObjectId, Name, TargetObjectKind and TargetObjectName, with no TargetSchemaName while
   * that stays null.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = this.getObjectId();
    // Long.MIN_VALUE is the unset object id and is never exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = this.getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = this.isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = this.isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = this.isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = this.getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date createdTimestamp = this.getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = this.getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    String targetSchemaName = this.getTargetSchemaName();
    if (targetSchemaName != null) {
      consumer.accept("TargetSchemaName", PropertyConverter.export(targetSchemaName));
    }
    com.intellij.database.model.ObjectKind targetObjectKind = this.getTargetObjectKind();
    // Both null and NONE count as having no target kind.
    if (targetObjectKind != null && targetObjectKind != ObjectKind.NONE) {
      consumer.accept("TargetObjectKind", PropertyConverter.export(targetObjectKind));
    }
    String targetObjectName = this.getTargetObjectName();
    if (targetObjectName != null) {
      consumer.accept("TargetObjectName", PropertyConverter.export(targetObjectName));
    }
    boolean invalid = this.isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
  }

  /**
   * Twelve keys, in the same order exportProperties writes them.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "TargetSchemaName",
      "TargetObjectKind", "TargetObjectName", "Invalid"
    );
  }
}
