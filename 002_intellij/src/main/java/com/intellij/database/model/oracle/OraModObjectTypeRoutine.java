/*
 * Describes an editable routine declared inside an Oracle object type. Its parent and schema come
 * from the owning type, and its arguments form its only child family, which also supplies its
 * model children. importProperties updates the name, naming flags, comment, routine kind and
 * determinism from a string map and leaves fields whose keys are absent unchanged.
 */
package com.intellij.database.model.oracle;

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

public interface OraModObjectTypeRoutine extends OraObjectTypeRoutine, OraModInnerRoutine {
  @NotNull
  @Override
  OraModObjectType getObjectType();

  @NotNull
  @Override
  default OraModObjectType getDbParent() {
    return getObjectType();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends OraModObjectTypeRoutine> getParentFamily();

  @NotNull
  @Override
  default OraModSchema getSchema() {
    return getObjectType().getSchema();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The arguments family is the single entry here, and getDbChildren iterates the same family,
    // so both views list the same arguments.
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  // Attributes and accessors
  @Override
  void setComment(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  @Override
  void setDeterministic(boolean value);

  /**
   * RoutineKind text becomes a DasRoutine.Kind through importDasRoutineKind, and Deterministic
   * goes through importBoolean. For a map holding only "Deterministic", setDeterministic is the
   * only setter that runs.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String nameScriptedProp = properties.get("NameScripted");
    String nameQuotedProp = properties.get("NameQuoted");
    String commentProp = properties.get("Comment");
    String routineKindProp = properties.get("RoutineKind");
    String deterministicProp = properties.get("Deterministic");

    // The name and name-flag setters are inherited, not declared in this interface.
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (nameScriptedProp != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedProp));
    if (nameQuotedProp != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (routineKindProp != null) setRoutineKind(PropertyConverter.importDasRoutineKind(routineKindProp));
    if (deterministicProp != null) setDeterministic(PropertyConverter.importBoolean(deterministicProp));
  }
}
