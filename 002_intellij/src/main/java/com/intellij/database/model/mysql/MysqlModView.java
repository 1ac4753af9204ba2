/*
 * Describes the editable form of a MySQL view, whose parent is its schema. A view carries only two
 * child families, its columns and its triggers. getFamilies and getDbChildren both expose them
 * with columns first. importProperties sets the name flags, comment and system flag from a string
 * map, touching only keys that are present.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlModView extends MysqlView, MysqlModLikeTable, MysqlModSourceAware {

  @Override
  @NotNull
  MysqlModSchema getSchema();

  @Override
  default @NotNull MysqlModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModView> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MysqlModViewColumn> getColumns();

  @Override
  @NotNull
  ModNamingFamily<? extends MysqlModTrigger> getTriggers();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Same two families as getDbChildren, in the same order; a view with three columns and one
    // trigger yields the three columns there and then the trigger.
    return Arrays.asList(getColumns(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getTriggers());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  /**
   * Reads six keys, fewer than a table: a view has no Engine or Collation setter, so such keys in
   * the map are ignored.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String system = properties.get("System");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
  }
}
