/*
 * Declares the writable form of an H2 routine, which lives in a schema and owns an ordered family
 * of arguments. The arguments family is both the routine's only family and the source of its tree
 * children. importProperties copies naming, comment and routine kind from a string map, calling a
 * setter only for keys that are present.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface H2ModRoutine extends H2Routine, BasicModRoutine, H2ModSourceAware, BasicModNamedElement {

  @Override
  @NotNull H2ModSchema getSchema();

  /**
   * The model parent is the schema the routine belongs to, which is returned as is, with no table
   * in between.
   */
  @Override
  default @NotNull H2ModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingFamily<? extends H2ModRoutine> getParentFamily();

  /**
   * The arguments family keeps both position and name, so arguments can be looked up by either.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends H2ModArgument> getArguments();

  /**
   * One family, the arguments, so routine children are exactly its arguments.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  /**
   * Children are iterated from the same arguments family that getFamilies returns.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  void setComment(@Nullable java.lang.String comment);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  /**
   * Setters run in a fixed order: name, the name flags, comment, then kind. An absent key leaves
   * its value untouched, so an empty map changes nothing.
   */
  @Override
  default void importProperties(@NotNull Map<@NotNull String, @NotNull String> properties) {
    java.lang.String name = properties.get("Name");
    java.lang.String nameSurrogate = properties.get("NameSurrogate");
    java.lang.String nameScripted = properties.get("NameScripted");
    java.lang.String nameQuoted = properties.get("NameQuoted");
    java.lang.String comment = properties.get("Comment");
    java.lang.String routineKind = properties.get("RoutineKind");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // RoutineKind is parsed into a DasRoutine.Kind by its own converter instead of the string or
    // boolean ones.
    if (routineKind != null) setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
  }
}
