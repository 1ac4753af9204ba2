/*
 * Declares the modifiable form of a Db2 schema, the level between the root and the schema objects:
 * tables, views, routines, synonyms and defined types. It narrows each family accessor to its
 * modifiable Db2 element type and lists the families in one fixed order for both getFamilies and
 * getDbChildren. importProperties fills the name settings, comment, introspection timestamp and
 * the Current and Visible flags from a string map via PropertyConverter.
 */
package com.intellij.database.model.db2;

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

/**
 * Defines {@code Schema} elements of modifiable DDL model of {@code Db2} database.
 *
 * @see com.intellij.database.model.db2.Db2Schema
 * @see com.intellij.database.model.basic.BasicModSchema
 */
public interface Db2ModSchema extends Db2Schema, BasicModSchema, BasicModNamedElement {

  @Override
  @NotNull
  Db2ModRoot getRoot();

  @Override
  @NotNull
  default Db2ModRoot getDbParent() {
    // A schema's tree parent is the root returned by getRoot, so both ways of navigating upward
    // stay in step.
    return getRoot();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModSchema> getParentFamily();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModTable> getTables();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModView> getViews();

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModRoutine> getRoutines();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends Db2ModSynonym> getSynonyms();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends Db2ModDefType> getDefTypes();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The families come in the order tables, views, routines, synonyms, defined types, which
    // matches the append order in getDbChildren. Keep the two in sync when adding a family.
    // Arrays.asList gives a fixed-size list.
    return Arrays.asList(getTables(), getViews(), getRoutines(), getSynonyms(), getDefTypes());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicModElement lets families of different element
    // types be appended into one sequence. Children come out family by family, so every table
    // precedes any view.
    return JBIterable.<BasicModElement>empty().append(getTables()).append(getViews()).append(getRoutines())
      .append(getSynonyms()).append(getDefTypes());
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
   * {@inheritDoc}
   * <ul>
   *   <li>Supported properties:<ul>
   *     <li>Name: {@code String}</li>
   *     <li>NameSurrogate: {@code boolean}</li>
   *     <li>NameScripted: {@code boolean}</li>
   *     <li>NameQuoted: {@code boolean}</li>
   *     <li>Comment: {@code String}</li>
   *     <li>IntrospectionTimestamp: {@code Date}</li>
   *     <li>Current: {@code boolean}</li>
   *     <li>Visible: {@code boolean}</li>
   *   </ul></li>
   * </ul>
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is read first, and each setter then runs only if its key was present, so missing
    // entries leave existing values untouched.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String introspectionTimestamp = properties.get("IntrospectionTimestamp");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // The timestamp arrives as text and becomes a Date through importDate before it is stored.
    if (introspectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(introspectionTimestamp));
    // Current and Visible are parsed by the same importBoolean used for the name flags.
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
