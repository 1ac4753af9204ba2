/*
 * Describes a mutable view in a Sybase database model: a table-like element owned by a schema that
 * holds two child families, columns and triggers. getFamilies and getDbChildren both build on the
 * abstract getColumns and getTriggers and list columns before triggers. importProperties fills
 * identity, naming, comment, state number and system flag from a string map through the abstract
 * setters.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModView
  extends SybaseView,
          SybaseModLikeTable,
  SybaseModSourceAware {
  /**
   * The schema returned by getSchema is also the database parent, so by its return type a view is
   * always parented by a schema.
   */
  @Override
  @NotNull
  default SybaseModSchema getDbParent() {
    @NotNull SybaseModSchema result = getSchema();
    return result;
  }

  @Override
  @NotNull
  SybaseModSchema getSchema();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends SybaseModView> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SybaseModViewColumn> getColumns();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends SybaseModTrigger> getTriggers();

  /**
   * Fixed-size two-element list, with columns at index 0 and triggers at index 1.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getColumns(), getTriggers());
  }

  /**
   * Walks the same two families as getFamilies, starting from an empty iterable and appending
   * columns and then triggers, so children come out in that order.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(int stateNumber);

  @Override
  void setSystem(boolean system);

  /**
   * Applies only keys present with non-null values, and absent keys leave fields untouched. For
   * example, a map with just StateNumber and System calls setStateNumber with an int and setSystem
   * with a boolean, and leaves name and comment alone.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String stateNumber = properties.get("StateNumber");
    String system = properties.get("System");
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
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
    if (stateNumber != null) {
      setStateNumber(PropertyConverter.importInt(stateNumber));
    }
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
  }
}
