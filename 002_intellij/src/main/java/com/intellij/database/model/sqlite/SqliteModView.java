/*
 * Defines the modifiable model of an SQLite view, parented by a schema, with triggers and columns
 * as its two child families, and filled from a string property map. getFamilies and getDbChildren
 * both list the families in the same order, triggers first and then columns, so code walking
 * either one sees the same order. importProperties decodes each known key with PropertyConverter
 * and hands the result to the matching setter, leaving every property whose key is missing
 * untouched.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteModView extends SqliteView, SqliteModLikeTable, SqliteModSourceAware {
  @Override
  @NotNull
  SqliteModSchema getSchema();

  @Override
  default @NotNull SqliteModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SqliteModView> getParentFamily();

  @Override
  @NotNull
  ModNamingFamily<? extends SqliteModTrigger> getTriggers();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SqliteModViewColumn> getColumns();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    final ModNamingFamily<? extends SqliteModTrigger> f1 = getTriggers();
    final ModPositioningNamingFamily<? extends SqliteModViewColumn> f2 = getColumns();

    return Arrays.asList(f1, f2);
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getTriggers()).append(getColumns());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setInvalid(boolean invalid);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String system = properties.get("System");
    final String invalid = properties.get("Invalid");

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

    if (invalid != null) {
      setInvalid(PropertyConverter.importBoolean(invalid));
    }
  }
}
