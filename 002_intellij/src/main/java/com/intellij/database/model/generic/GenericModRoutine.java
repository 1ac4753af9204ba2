/*
 * Represents a modifiable routine placed directly in a schema, unlike a package routine, whose
 * parent is a package. Its arguments form its only child family, and both the family list and the
 * child iteration are built from that family. importProperties converts whichever of six known
 * keys are present and calls the matching setters, leaving untouched any value whose key is
 * missing.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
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

public interface GenericModRoutine extends GenericRoutine, GenericModInnerRoutine {
  @Override
  @NotNull GenericModSchema getSchema();

  /**
   * The schema itself is the tree parent here, so walking upward goes straight from routine to
   * schema.
   */
  @Override
  default @NotNull GenericModSchema getDbParent() { return getSchema(); }

  @Override
  @NotNull ModNamingFamily<? extends GenericModRoutine> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericModArgument> getArguments();

  /**
   * The family list and getDbChildren both come only from getArguments and must change together.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  /**
   * A key mapped to null is skipped just like a missing one. For example, a map with "Name" and
   * "RoutineKind" calls only setName and setRoutineKind, in that order.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");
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
    if (routineKind != null) {
      setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }
  }
}
