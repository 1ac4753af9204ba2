/*
 * Describes the body of an Oracle object type as a singleton child of that type, with no families
 * or children of its own. Its parent, major object and schema all come from the owning object
 * type. Unlike the type and its attributes, it exports no name keys. exportProperties writes only
 * the id, flags, dependency ids, timestamps and comment, each when it differs from the defaults
 * here.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraObjectTypeBody extends OraBody {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.BODY;
  }

  @Nullable
  OraObjectType getObjectType();

  @Nullable
  @Override
  default OraObjectType getDbParent() {
    // The parent is the object type, not the schema. A body with a null object type therefore has
    // no parent, and its schema is null as well.
    return getObjectType();
  }

  @Nullable
  @Override
  default OraObjectType getMajorObject() {
    return getObjectType();
  }

  @Nullable
  @Override
  default SingletonFamily<? extends OraObjectTypeBody> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // The schema is read from the owning type so that body and type always report the same schema.
    OraObjectType objectType = getObjectType();
    return objectType == null ? null : objectType.getSchema();
  }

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

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @NotNull
  @Override
  default Set<Long> getDependsOnIds() {
    return Collections.emptySet();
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE means no id is set, so no ObjectId key is written.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    boolean invalid = isInvalid();
    // Invalid is written only when true, so a default body writes no flags at all.
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));

    boolean obfuscated = isObfuscated();
    if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));

    Set<Long> dependsOnIds = getDependsOnIds();
    // An empty set writes nothing, which matches the default empty dependency set.
    if (!dependsOnIds.isEmpty())
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));

    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null)
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null)
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));

    String comment = getComment();
    // With the default getComment returning null, Comment is omitted unless an implementation
    // supplies one.
    if (comment != null)
      consumer.accept("Comment", PropertyConverter.export(comment));

  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // This lists Errors, which exportProperties never writes. Comment comes last here, unlike in
    // the type, where it follows the name keys.
    return Arrays.asList("ObjectId",
                         "Errors", "Invalid", "Obfuscated", "DependsOnIds",
                         "CreatedTimestamp", "ModifiedTimestamp", "Comment");
  }
}
