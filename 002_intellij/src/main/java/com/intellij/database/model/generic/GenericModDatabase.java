/*
 * Describes a modifiable database in the model: its parent is the root that contains it, and its
 * only child family is its schemas. getFamilies and getDbChildren both derive from getSchemas, so
 * the two views list the same schemas. importProperties restores the name flags, comment, current
 * state and visible state from a string map. It converts each present value through
 * PropertyConverter before calling its setter.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementers must provide getRoot, getParentFamily and getSchemas; the parent and child views
 * here are built from them.
 */
public interface GenericModDatabase extends GenericDatabase, BasicModMateDatabase, BasicModNamedElement {
  /**
   * The {@link GenericModRoot} containing this database.
   */
  @NotNull
  @Override
  GenericModRoot getRoot();

  /**
   * Always the same object that being wrapped by the {@link GenericModDatabase#getRoot()}.
   */
  @NotNull
  @Override
  default GenericModRoot getDbParent() {
    return getRoot();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModDatabase> getParentFamily();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModSchema> getSchemas();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The schemas family is wrapped as a single-element list, the one family a database owns.
    return Collections.singletonList(getSchemas());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the elements of the schemas family rather than the family object, so the schemas
    // are the direct children.
    return JBIterable.from(getSchemas());
  }

  /**
   * The code comment if any.
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * If the database is currently used as default database.
   */
  @Override
  void setCurrent(boolean current);

  /**
   * If the database should be visible.
   */
  @Override
  void setVisible(boolean visible);

  /**
   * Absent keys are skipped and leave existing values as they were. For example, a map holding
   * only Current and Visible calls just setCurrent and setVisible.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String current = properties.get("Current");
    String visible = properties.get("Visible");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
