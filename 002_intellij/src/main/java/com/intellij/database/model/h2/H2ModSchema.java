/*
 * Declares the writable form of an H2 schema, which sits under a database and holds four naming
 * families: sequences, tables, views and routines. Those families, in that order, make up both its
 * family list and its child iteration. Setters cover comment, introspection timestamp and the
 * current and visible flags. importProperties fills these and the naming flags from a string map,
 * touching only keys that are present.
 */
package com.intellij.database.model.h2;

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

@SuppressWarnings("unused")
public interface H2ModSchema extends H2Schema, BasicModSchema, BasicModNamedElement {

  @Override
  @NotNull H2ModDatabase getDatabase();

  /**
   * The model parent of a schema is its database.
   */
  @Override
  default @NotNull H2ModDatabase getDbParent() {
    return getDatabase();
  }

  @Override
  @NotNull ModNamingFamily<? extends H2ModSchema> getParentFamily();

  @Override
  @NotNull ModNamingFamily<? extends H2ModSequence> getSequences();

  @Override
  @NotNull ModNamingFamily<? extends H2ModTable> getTables();

  /**
   * Views use a family that also identifies elements, unlike the plain naming families used for
   * sequences, tables and routines.
   */
  @Override
  @NotNull ModNamingIdentifyingFamily<? extends H2ModView> getViews();

  @Override
  @NotNull ModNamingFamily<? extends H2ModRoutine> getRoutines();

  /**
   * The order sequences, tables, views, routines is shared with getDbChildren; keep the two in
   * step when adding a family.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines());
  }

  /**
   * Starts from an empty iterable and appends each family in the same order as getFamilies, so
   * children come grouped by kind, with all sequences before any table.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty().append(getSequences()).append(getTables()).append(getViews()).append(getRoutines());
  }

  @Override
  void setComment(@Nullable java.lang.String comment);

  @Override
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /**
   * Setters run in a fixed order, ending with the timestamp, current and visible. A missing key
   * keeps the existing value, and an empty map leaves the schema unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<@NotNull String, @NotNull String> properties) {
    java.lang.String name = properties.get("Name");
    java.lang.String nameSurrogate = properties.get("NameSurrogate");
    java.lang.String nameScripted = properties.get("NameScripted");
    java.lang.String nameQuoted = properties.get("NameQuoted");
    java.lang.String comment = properties.get("Comment");
    java.lang.String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    java.lang.String current = properties.get("Current");
    java.lang.String visible = properties.get("Visible");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // The timestamp string is parsed with importDate; when the key is absent,
    // setIntrospectionTimestamp is not called, so the existing timestamp stays.
    if (introspectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
