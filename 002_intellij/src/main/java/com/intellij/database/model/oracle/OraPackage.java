/*
 * Models an Oracle package as an object that sits directly under a schema. Its children are the
 * body family followed by the routine family. Parent and schema both come from getSchema, and no
 * parent family is reported. The defaults describe a package with no comment, errors, dependencies
 * or timestamps, and with its flags false. exportProperties turns the non-default values into
 * named string entries for a NameValueConsumer.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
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

public interface OraPackage extends OraModule {

  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.PACKAGE; }

  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraPackage> getParentFamily() {
    // No parent family is reported by default, so callers must handle a null here.
    return null;
  }

  @Override
  @NotNull SingletonFamily<? extends OraPackageBody> getBodies();

  @Override
  @NotNull NamingFamily<? extends OraPackageRoutine> getRoutines();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() { return Arrays.asList(ObjectKind.BODY, ObjectKind.ROUTINE); }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() { return Arrays.asList(getBodies(), getRoutines()); }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.<BasicElement>empty().append(getBodies()).append(getRoutines()); }

  @Override
  default @Nullable String getComment() { return null; }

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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unset id and is not exported; any other value, including 0 or a
    // negative one, is.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    String name = getName();
    // The != is an identity check, so only the NO_NAME constant itself is skipped.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    // Flags are exported only when true, so a missing entry stands for false.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    boolean invalid = isInvalid();
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));

    boolean obfuscated = isObfuscated();
    if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));

    Set<Long> dependsOnIds = getDependsOnIds();
    // The whole set goes out as one entry through exportSetOfLong, and only when it has at least
    // one id.
    if (!dependsOnIds.isEmpty()) consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));

    Date createdTimestamp = getCreatedTimestamp();
    // Both timestamps default to null and are exported only when an implementation supplies them.
    // With all defaults, a package with object id 7 named PKG yields only "ObjectId" and "Name".
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists the property names this type declares; the exported ones appear in the order
    // exportProperties writes them.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Errors", "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp");
  }
}
