/*
 * Models the body of an Oracle package, with parent, major object and schema all derived from
 * getPackage. It has no child families and no children. Its defaults report no errors,
 * dependencies, timestamps or comment, and false flags. exportProperties emits entries only for
 * values that differ from those defaults. Unlike the package, it exports no name properties: its
 * export starts with the object id and ends with Comment.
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

public interface OraPackageBody extends OraBody {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.BODY; }

  @Nullable
  OraPackage getPackage();

  @Override
  default @Nullable OraPackage getDbParent() {
    return getPackage();
  }

  @Override
  default @Nullable OraPackage getMajorObject() {
    return getPackage();
  }

  @Override
  default @Nullable SingletonFamily<? extends OraPackageBody> getParentFamily() {
    // No parent family is reported by default, so callers must handle a null here.
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    OraPackage pack = getPackage();
    // A body without a package yields a null schema instead of throwing.
    return pack != null ? pack.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() { return Collections.emptyList(); }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }

  @Override
  default @NotNull List<SourceError> getErrors() { return Collections.emptyList(); }

  @Override
  default boolean isInvalid() { return false; }

  @Override
  default boolean isObfuscated() { return false; }

  @Override
  default @NotNull Set<Long> getDependsOnIds() { return Collections.emptySet(); }

  @Override
  default @Nullable Date getCreatedTimestamp() { return null; }

  @Override
  default @Nullable Date getModifiedTimestamp() { return null; }

  @Override
  default @Nullable String getComment() { return null; }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unset id and is not exported; for example, with all defaults and id
    // 42 the consumer receives only "ObjectId".
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    boolean invalid = isInvalid();
    // Flags are exported only when true, so a missing entry stands for false.
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));

    boolean obfuscated = isObfuscated();
    if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));

    Set<Long> dependsOnIds = getDependsOnIds();
    // Dependencies are written as one entry through exportSetOfLong, and only when the set is not
    // empty.
    if (!dependsOnIds.isEmpty()) consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));

    Date createdTimestamp = getCreatedTimestamp();
    // Both timestamps default to null and are left out unless an implementation supplies them.
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));

    String comment = getComment();
    // Comment is written last, matching its last place in getPropertyNames; with the default null
    // it is omitted.
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // The exported names appear here in the same order exportProperties writes them, so a new
    // property belongs at the matching position in both places.
    return Arrays.asList("ObjectId", "Errors", "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp", "Comment");
  }
}
