/*
 * Declares the editable form of a Sybase function in the database model, with the owning schema as
 * its parent and its arguments as its only child family. An implementation supplies getSchema and
 * getArguments, and getDbParent, getFamilies and getDbChildren are all derived from those two.
 * importProperties fills the function from a string-keyed map and calls a setter only for each key
 * the map contains.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModFunction extends SybaseFunction, SybaseModRoutine, SybaseModMajorObject, SybaseModSourceAware {
  @NotNull
  @java.lang.Override
  SybaseModSchema getSchema();

  @NotNull
  @java.lang.Override
  default SybaseModSchema getDbParent() {
    // The parent in the model tree is the schema itself, with no container in between, unlike a
    // procedure, which sits under a group.
    return getSchema();
  }

  @NotNull
  @java.lang.Override
  ModNamingIdentifyingFamily<? extends SybaseModFunction> getParentFamily();

  @NotNull
  @java.lang.Override
  ModPositioningNamingFamily<? extends SybaseModArgument> getArguments();

  @NotNull
  @java.lang.Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arguments are the only family listed, so any walk over a function's families sees no other
    // kind of child.
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @java.lang.Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are exactly the argument elements, and the iterable is empty when the function
    // has no arguments.
    return JBIterable.from(getArguments());
  }

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  void setStateNumber(int stateNumber);

  @java.lang.Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All seven keys are read before any setter runs. A key missing from the map yields null, its
    // setter is skipped, and the attribute keeps its previous value. For example, a map holding
    // only Name and Comment changes those two and leaves ObjectId and StateNumber as they were.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String stateNumber = properties.get("StateNumber");
    // Each string is converted to its setter's type: ObjectId to long, StateNumber to int, the
    // three Name flags to boolean, and Name and Comment to strings. Keys other than these seven
    // are never read.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (stateNumber != null) setStateNumber(PropertyConverter.importInt(stateNumber));
  }
}
