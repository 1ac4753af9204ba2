/*
 * Defines the modifiable model of an SQLite virtual table, parented by a schema, with triggers and
 * columns as child families that getFamilies and getDbChildren both list in that order. Besides
 * the common name, comment and system setters, it adds a module name, an argument list and a
 * temporary flag. importProperties converts whichever of these keys the map holds and passes each
 * value to its setter.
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

public interface SqliteModVirtualTable extends SqliteVirtualTable, SqliteModLikeTable {
  @Override
  @NotNull
  SqliteModSchema getSchema();

  @Override
  default @NotNull SqliteModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends SqliteModVirtualTable> getParentFamily();

  @Override
  @NotNull
  ModNamingFamily<? extends SqliteModTrigger> getTriggers();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends SqliteModVirtualTableColumn> getColumns();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    final ModNamingFamily<? extends SqliteModTrigger> f1 = getTriggers();
    final ModPositioningNamingFamily<? extends SqliteModVirtualTableColumn> f2 = getColumns();

    // Arrays.asList gives a fixed-size list, so families cannot be added or removed through the
    // result.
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

  void setModule(@Nullable String module);

  void setArguments(@NotNull List<String> arguments);

  /**
   * This convenience overload wraps the varargs array with Arrays.asList and delegates to the list
   * setter. The list is a fixed-size view backed by that array, and calling it with no arguments
   * passes an empty list.
   */
  default void setArguments(String... arguments) {
    setArguments(Arrays.asList(arguments));
  }

  void setTemporary(boolean temporary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String system = properties.get("System");
    final String module = properties.get("Module");
    final String arguments = properties.get("Arguments");
    final String temporary = properties.get("Temporary");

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

    if (module != null) {
      setModule(PropertyConverter.importString(module));
    }

    if (arguments != null) {
      setArguments(PropertyConverter.importListOfString(arguments));
    }

    if (temporary != null) {
      setTemporary(PropertyConverter.importBoolean(temporary));
    }
  }
}
