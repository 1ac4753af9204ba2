/*
 * Defines the editable form of a DB2 view that sits directly under a schema and owns a positioned,
 * named family of view columns. That family is the view's only family and also the source of its
 * child iterable. importProperties updates the name flags, comment and system flag from a string
 * map, skipping keys that are absent.
 */
package com.intellij.database.model.db2;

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

public interface Db2ModView extends Db2View, Db2ModLikeTable, Db2ModSourceAware {

  @NotNull
  @Override
  Db2ModSchema getSchema();

  @NotNull
  @Override
  default Db2ModSchema getDbParent() {
    // Unlike columns and triggers, a view's parent is its schema itself, not another object.
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModView> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends Db2ModViewColumn> getColumns();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns are the only child family, so the family list always has exactly one entry.
    return Collections.singletonList(getColumns());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Children are the members of the same columns family, so both views of the tree stay in step.
    return JBIterable.from(getColumns());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Only the six keys read here are applied; any other key in the map is ignored.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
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
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
  }
}
