/*
 * Describes a routine whose parent is its schema and whose only children are its arguments. Every
 * other property defaults to null, false, NONE or an empty collection. exportProperties walks the
 * getters in a fixed order and passes the consumer only values that differ from those defaults.
 * getPropertyNames returns the fixed list of names this type exposes.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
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

public interface OraSingleRoutine extends OraRoutine, OraMajorObject, OraSourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraSingleRoutine> getParentFamily() {
    return null;
  }

  /**
   * getArguments must not return null, because getFamilies and getDbChildren both build on it; one
   * family supplies both the family list and the child elements.
   */
  @Override
  @NotNull PositioningNamingFamily<? extends OraArgument> getArguments();

  /**
   * The kind list and the family list each hold exactly one entry, which pairs ARGUMENT with the
   * arguments family.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  /**
   * The children are the arguments, in the order the family iterates them.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * NONE is the unset value, and exportProperties skips RoutineKind when it is NONE or null.
   */
  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isDeterministic() {
    return false;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  @SuppressWarnings("unused")
  default boolean isObfuscated() {
    return false;
  }

  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // An objectId of Long.MIN_VALUE is skipped; any other value, 0 included, is written.
    long objectId = getObjectId();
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
    DasRoutine.Kind routineKind = getRoutineKind();
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
    // Example: a routine with a kind other than NONE, Deterministic true and Invalid false
    // produces RoutineKind and Deterministic entries, and no Invalid entry.
    boolean deterministic = isDeterministic();
    if (deterministic) {
      consumer.accept("Deterministic", PropertyConverter.export(deterministic));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    boolean obfuscated = isObfuscated();
    if (obfuscated) {
      consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    }
    // The set must not be null, because isEmpty is called on it directly. An empty set writes
    // nothing; otherwise the whole set goes through exportSetOfLong as a single value.
    Set<Long> dependsOnIds = getDependsOnIds();
    if (!dependsOnIds.isEmpty()) {
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
  }

  /**
   * Builds a new fixed-size list of 14 names on each call.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind", "Deterministic", "Errors",
      "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp"
    );
  }
}
