/*
 * Defines the editable form of a generic key constraint attached to a table, with no child
 * elements of its own. Parent and schema are read through getTable. importProperties turns string
 * properties from a map into typed setter calls, including the primary flag.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModKey extends GenericKey, GenericModConstraint, BasicModKey {
  @Override
  @NotNull GenericModTable getTable();

  /**
   * The parent and the owning table are the same object.
   */
  @NotNull
  @Override
  default GenericModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends GenericModKey> getParentFamily();

  /**
   * The schema is not stored on the key but looked up from the owning table on each call.
   */
  @NotNull
  @Override
  default GenericModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A key has no child families, so this list is empty and getDbChildren below returns an empty
   * iteration to match.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  // props setters

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the arguments with Arrays.asList, a fixed-size list over the passed array; setColNames()
   * with no arguments forwards an empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setPrimary(boolean primary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String primary = properties.get("Primary");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (primary != null) setPrimary(PropertyConverter.importBoolean(primary));
  }
}
