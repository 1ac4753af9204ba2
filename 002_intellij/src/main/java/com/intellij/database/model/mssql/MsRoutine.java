/*
 * Describes a routine in the MS model, placed under a schema that may be null, with its arguments
 * as the only child family. Comment, encryption, timestamps, routine kind and routine type default
 * to null, false or NONE unless an implementation overrides them. exportProperties writes each
 * property only when it differs from its unset value. getPropertyNames lists all eleven names in
 * the same order the export uses.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicRoutine;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.MsRoutineType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsRoutine extends BasicRoutine, MsMajorObject, MsSourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  @Override
  MsSchema getSchema();

  @Nullable
  @Override
  default MsSchema getDbParent() {
    // The schema is nullable, so a routine without one has no database parent either.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends MsRoutine> getParentFamily() {
    // By default a routine reports no parent family, unlike views, whose parent family is declared
    // @NotNull.
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<? extends MsArgument> getArguments();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // ARGUMENT is the only kind here, and it matches the single arguments family below.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  @Nullable
  default String getComment() {
    // These defaults are the unset values that exportProperties skips, so a routine that does not
    // override them exports no Comment, Encrypted or timestamp entries.
    return null;
  }

  @Override
  default boolean isEncrypted() {
    return false;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  @Override
  @NotNull
  default DasRoutine.Kind getRoutineKind() {
    // NONE counts as unset, so exportProperties omits RoutineKind for a routine that keeps this
    // default.
    return DasRoutine.Kind.NONE;
  }

  @Nullable
  default MsRoutineType getRoutineType() {
    // A null routine type is the unset value, and RoutineType is then left out of the export.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks a missing id; any other value is exported, including 0 and negatives,
    // so an id of 0 still produces an ObjectId entry.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The != test compares references, so the check skips a null name or the ModelConsts.NO_NAME
    // constant itself.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are emitted only when true; false is their default and is left out of the
    // output.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean encrypted = isEncrypted();
    if (encrypted) consumer.accept("Encrypted", PropertyConverter.export(encrypted));
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    DasRoutine.Kind routineKind = getRoutineKind();
    // Null is checked along with NONE so that an override returning null does not reach
    // PropertyConverter.export.
    if (!(routineKind == null || routineKind == DasRoutine.Kind.NONE)) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    MsRoutineType routineType = getRoutineType();
    if (routineType != null) consumer.accept("RoutineType", PropertyConverter.export(routineType));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Keep this list and the order of emissions in exportProperties in step when a property is
    // added or removed.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "Encrypted",
      "CreatedTimestamp",
      "ModifiedTimestamp",
      "RoutineKind",
      "RoutineType");
  }
}
