/*
 * Represents a modifiable schema whose tree parent is its database and which holds five child
 * families: sequences, tables, views, routines and packages. The same order is used both for the
 * family list and for iterating children. Packages are kept in an identifying family, while the
 * other four use naming families. importProperties converts each of eight known keys that is
 * present and calls its setter, keeping current values for keys that are absent.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModSchema extends GenericSchema, BasicModSchema, BasicModNamedElement {
  @Override
  @NotNull GenericModDatabase getDatabase();

  @Override
  default @NotNull GenericModDatabase getDbParent() { return getDatabase(); }

  @Override
  @NotNull ModNamingFamily<? extends GenericModSchema> getParentFamily();

  @Override
  @NotNull ModNamingFamily<? extends GenericModSequence> getSequences();

  @Override
  @NotNull ModNamingFamily<? extends GenericModTable> getTables();

  @Override
  @NotNull ModNamingFamily<? extends GenericModView> getViews();

  @Override
  @NotNull ModNamingFamily<? extends GenericModRoutine> getRoutines();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends GenericModPackage> getPackages();

  /**
   * The five families appear here in the same order as in getDbChildren, so a family's index in
   * this list matches its position in the iteration order.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines(), getPackages());
  }

  /**
   * The empty iterable is typed to BasicModElement so that each append can take a family of a
   * narrower element type. Children come out grouped by family: all sequences first, then tables,
   * views, routines and finally packages.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getSequences()).append(getTables()).append(getViews()).append(getRoutines()).append(getPackages());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setIntrospectionTimestamp(@Nullable Date value);

  @Override
  void setCurrent(boolean value);

  @Override
  void setVisible(boolean value);

  /**
   * Each setter is called only when its key is present and not mapped to null. For example, a map
   * with just "Visible" changes visibility and leaves the name, comment, timestamp and current
   * flag as they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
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
    // The timestamp string is turned into a Date before it is set, so this is the one key here
    // that is not read as a string or a boolean.
    if (introspectionTimestamp != null) {
      setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    }
    // Current and Visible use primitive boolean setters, so a missing key cannot clear them; it
    // only leaves them unchanged.
    if (current != null) {
      setCurrent(PropertyConverter.importBoolean(current));
    }
    if (visible != null) {
      setVisible(PropertyConverter.importBoolean(visible));
    }
  }
}
