/*
 * Mutable model of a routine declared inside an Oracle package. The owning package, returned by
 * getPackage, fixes the routine's place in the tree: getDbParent returns it and getSchema is read
 * from it. The routine's only child family is its arguments, which both getFamilies and
 * getDbChildren expose. importProperties copies values from a string map into the setters,
 * converting each one through PropertyConverter.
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

/**
 * Model component representing routines defined within <code>OraModPackage</code>.
 */
public interface OraModPackageRoutine extends OraPackageRoutine, OraModInnerRoutine {

  /** See {@link OraPackageRoutine#getPackage()}. */
  @Override
  @NotNull
  OraModPackage getPackage();

  /**
   * The tree parent is the package, not the schema, so a walk upward passes through the package
   * before it reaches the schema.
   */
  @Override
  @NotNull
  default OraModPackage getDbParent() {
    return getPackage();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends OraModPackageRoutine> getParentFamily();

  @Override
  @NotNull
  default OraModSchema getSchema() {
    // The schema is not held on the routine; it is taken from the package on each call.
    return getPackage().getSchema();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A one-element list, because arguments are the only nested family; it matches the children
    // returned by getDbChildren.
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  /**
   * See {@link OraPackageRoutine#getComment()}.
   * @param comment see {@link #getComment()}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Sets the routine kind.
   * @param kind the routine kind
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind kind);

  /**
   * See {@link OraPackageRoutine#isDeterministic()}.
   * @param deterministic see {@link #isDeterministic()}
   */
  @Override
  void setDeterministic(boolean deterministic);

  /**
   * Only keys present in the map trigger a setter, and an absent key leaves the current value
   * untouched, so a partial map updates just those properties. The kind is read from the key
   * RoutineKind. For example, a map holding only Name and Deterministic calls setName and
   * setDeterministic and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String kind = properties.get("RoutineKind");
    final String deterministic = properties.get("Deterministic");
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
    if (kind != null) {
      setRoutineKind(PropertyConverter.importDasRoutineKind(kind));
    }
    if (deterministic != null) {
      setDeterministic(PropertyConverter.importBoolean(deterministic));
    }
  }
}
