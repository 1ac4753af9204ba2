/*
 * Represents a modifiable routine that sits inside a package, so the package is its tree parent
 * and the schema is reached only through that package. Its one child family is the argument
 * family, and both the family list and the child iteration are built from it. importProperties
 * takes a string-keyed property map, converts each value that is present and hands it to the
 * matching setter; keys that are absent leave the current value unchanged.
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

public interface GenericModPackageRoutine extends GenericPackageRoutine, GenericModInnerRoutine {
  @Override
  @NotNull GenericModPackage getPackage();

  /**
   * The package, not the schema, is this element's parent in the tree, so walking upward passes
   * through the package first.
   */
  @Override
  default @NotNull GenericModPackage getDbParent() { return getPackage(); }

  @Override
  @NotNull ModNamingFamily<? extends GenericModPackageRoutine> getParentFamily();

  /**
   * The schema is not stored here; it is read through the package each time, so it always matches
   * whatever getPackage returns.
   */
  @Override
  default @NotNull GenericModSchema getSchema() { return getPackage().getSchema(); }

  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericModArgument> getArguments();

  /**
   * The family list and getDbChildren below both come from getArguments alone, so a new child
   * family would have to be added to both to stay consistent.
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
   * Keys are matched with Map.get, so a key mapped to null counts the same as a missing key. For
   * example, a map holding only "Comment" calls setComment and no other setter, leaving the name,
   * its flags and the routine kind as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");
    // Setters run in a fixed order: name, the three name flags, comment, then routine kind.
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
