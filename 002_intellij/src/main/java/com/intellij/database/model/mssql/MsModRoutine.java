/*
 * Modifiable SQL Server routine that sits directly in a schema and owns an ordered family of
 * arguments. The schema is both the schema it reports and its database parent, and the arguments
 * are its only child family and its tree children. importProperties fills its naming, comment,
 * encryption, timestamp, kind and type properties from a string map. It converts each entry that
 * is present with PropertyConverter and leaves absent ones unchanged.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.MsRoutineType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsModRoutine extends MsRoutine, BasicModRoutine, MsModMajorObject, MsModSourceAware {
  @Override
  @NotNull
  MsModSchema getSchema();

  /**
   * A key's parent is its table, but a routine's parent is its schema, so moving upward takes one
   * step straight to the schema.
   */
  @NotNull
  @Override
  default MsModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends MsModRoutine> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModArgument> getArguments();

  /**
   * Arguments are the one child family, wrapped in a single-element list, and getDbChildren
   * iterates the same family, so both views list the same elements.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setEncrypted(boolean encrypted);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  /**
   * The kind uses the generic DasRoutine.Kind and must not be null, while routineType below is the
   * SQL Server-specific type and may be null.
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  void setRoutineType(@Nullable MsRoutineType routineType);

  /**
   * Reads eleven keys up front and then calls each setter only for keys that are present, in a
   * fixed order from object id to routine type. A map holding only RoutineKind and Encrypted
   * triggers setEncrypted before setRoutineKind, because call order follows this method and not
   * the map. An empty map changes nothing, and unknown keys are ignored.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String encrypted = properties.get("Encrypted");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String routineKind = properties.get("RoutineKind");
    String routineType = properties.get("RoutineType");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (encrypted != null) {
      setEncrypted(PropertyConverter.importBoolean(encrypted));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    // RoutineKind and RoutineType go through separate converters: one produces the generic routine
    // kind and the other the SQL Server routine type.
    if (routineKind != null) {
      setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }
    if (routineType != null) {
      setRoutineType(PropertyConverter.importMsRoutineType(routineType));
    }
  }
}
