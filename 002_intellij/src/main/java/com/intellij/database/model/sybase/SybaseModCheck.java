/*
 * Describes an editable Sybase check constraint as a leaf of the model tree. Its parent is the
 * owning table, its schema is looked up through that table, and it reports no child families or
 * children. Its setters cover the shared name and identity fields plus the check's comment,
 * columns, deferral flags and predicate. importProperties fills them from a string map in one
 * pass, converting each text value before handing it to the matching setter.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModCheck extends SybaseCheck, SybaseModConstraint, BasicModCheck {

  @NotNull
  @Override
  SybaseModTable getTable();

  @NotNull
  @Override
  default SybaseModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModCheck> getParentFamily();

  @NotNull
  @Override
  default SybaseModSchema getSchema() {
    return getTable().getSchema();
  }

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

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the array with Arrays.asList, which gives a fixed-size view in the given order; calling
   * with no arguments passes an empty list to the list setter.
   */
  @Override
  default void setColNames(String... colNames) { setColNames(Arrays.asList(colNames)); }

  @Override
  void setDeferrable(boolean deferrable);

  @Override
  void setInitiallyDeferred(boolean initiallyDeferred);

  @Override
  void setPredicate(@Nullable String predicate);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String deferrable = properties.get("Deferrable");
    String initiallyDeferred = properties.get("InitiallyDeferred");
    String predicate = properties.get("Predicate");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable));
    if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred));
    if (predicate != null) setPredicate(PropertyConverter.importString(predicate));
  }
}
