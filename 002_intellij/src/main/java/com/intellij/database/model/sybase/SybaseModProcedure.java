/*
 * Declares the editable form of a Sybase procedure, which sits inside a procedure group rather
 * than directly in a schema. getDbParent returns the group, getSchema goes through it, and the
 * arguments form the only child family. importProperties copies position, the name settings and
 * comment from a string map, calling a setter only for keys the map contains.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModProcedure extends SybaseProcedure, SybaseModRoutine, SybaseModSourceAware, BasicModArrangedElement {
  @NotNull
  @java.lang.Override
  SybaseModProcedureGroup getProcedureGroup();

  @NotNull
  @java.lang.Override
  default SybaseModProcedureGroup getDbParent() {
    // The parent is the procedure group, one level below the schema. For a function, by contrast,
    // the schema is the direct parent.
    return getProcedureGroup();
  }

  @NotNull
  @java.lang.Override
  ModPositioningNamingFamily<? extends SybaseModProcedure> getParentFamily();

  @NotNull
  @java.lang.Override
  default SybaseModSchema getSchema() {
    // The schema is resolved through the group on each call, so a procedure always reports its
    // group's schema.
    return getProcedureGroup().getSchema();
  }

  @NotNull
  @java.lang.Override
  ModPositioningNamingFamily<? extends SybaseModArgument> getArguments();

  @NotNull
  @java.lang.Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arguments are the only child family, and getDbChildren lists the same elements, which is
    // empty when there are none.
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @java.lang.Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @java.lang.Override
  void setPosition(short position);

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All six keys are read first and then applied, and an absent key leaves its attribute
    // unchanged. Unlike the function import, ObjectId and StateNumber are not read here, so those
    // keys are ignored even if present. Position is read instead and converted to short.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
  }
}
