/*
 * Defines the modifiable Sybase schema, a child of a database that owns five families: tables,
 * views, functions, procedure groups and defined types. getFamilies and getDbChildren list these
 * in the same order, so a walker sees every table before any view. importProperties fills
 * identity, naming, comment, introspection timestamp and the current and visible flags from a
 * string map, skipping any key that is absent.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModSchema extends SybaseSchema, BasicModSchema, BasicModIdentifiedElement, BasicModNamedElement {
  @NotNull
  @Override
  SybaseModDatabase getDatabase();

  /**
   * The tree parent of a schema is its database, returned as is from getDatabase.
   */
  @NotNull
  @Override
  default SybaseModDatabase getDbParent() {
    return getDatabase();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModSchema> getParentFamily();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModTable> getTables();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModView> getViews();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModFunction> getFunctions();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModProcedureGroup> getProcedureGroups();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModDefType> getDefTypes();

  /**
   * Arrays.asList gives a fixed-size list. Its order must stay aligned with getDbChildren, which
   * appends the same five families in the same sequence.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Arrays.asList(getTables(), getViews(), getFunctions(), getProcedureGroups(), getDefTypes());
  }

  /**
   * Starting from an empty iterable typed to BasicModElement lets families of different element
   * types be appended into one chained sequence.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty()
      .append(getTables())
      .append(getViews())
      .append(getFunctions())
      .append(getProcedureGroups())
      .append(getDefTypes());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  /**
   * Only keys present in the map reach a setter, so a map holding only "Current" and "Visible"
   * sets those two flags and keeps the name, comment and timestamp. The timestamp string becomes a
   * Date through PropertyConverter.importDate before setIntrospectionTimestamp receives it.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (introspectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
