/*
 * Describes a modifiable Derby routine that sits directly under a schema and has its arguments as
 * its only child family. The arguments are kept in a ModPositioningNamingFamily, whereas the
 * routine itself is a member of a plain ModNamingFamily. Tree queries go through getSchema and
 * getArguments, while importProperties sets the name, naming flags, comment and routine kind from
 * a string map.
 */
package com.intellij.database.model.derby;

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

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModRoutine extends DerbyRoutine, BasicModRoutine, DerbyModSourceAware, BasicModNamedElement {
  @Override
  @NotNull DerbyModSchema getSchema();

  // The parent is the schema itself, with no table in between, unlike indexes and keys.
  @Override
  default @NotNull DerbyModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModRoutine> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends DerbyModArgument> getArguments();

  // Arguments form the single family, and getDbChildren iterates that same family, so the two
  // views stay in step.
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

  // Only keys present in the map are applied. A map holding just RoutineKind changes the kind and
  // nothing else.
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    // The RoutineKind string is converted to a DasRoutine.Kind. setRoutineKind declares its
    // parameter NotNull, so a present key has to convert to a non-null kind.
    if (routineKind != null) {
      this.setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }
  }
}
