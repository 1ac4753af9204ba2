/*
 * Declares the editable form of a Sybase index, which hangs off a table and has no children of its
 * own. getDbParent and getSchema both go through getTable, so the index stores neither a parent
 * nor a schema separately. Besides the shared name and comment settings, it carries an ordered
 * column list, a set of reverse column names, and clustering and unique flags. importProperties
 * applies a string map to these setters and touches only the keys the map contains.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModIndex extends SybaseIndex, BasicModNamedElement, BasicModIndex, BasicModArrangedElement {
  @NotNull
  @java.lang.Override
  SybaseModTable getTable();

  @NotNull
  @java.lang.Override
  default SybaseModTable getDbParent() {
    // The parent is the table, not the schema. Callers that need the schema use getSchema, which
    // goes one step further.
    return getTable();
  }

  @NotNull
  @java.lang.Override
  ModPositioningNamingFamily<? extends SybaseModIndex> getParentFamily();

  @NotNull
  @java.lang.Override
  default SybaseModSchema getSchema() {
    // The index keeps no schema of its own, so it asks the owning table on each call.
    return getTable().getSchema();
  }

  @NotNull
  @java.lang.Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // An index holds no child families, and getDbChildren below is empty too, so a tree walk stops
    // at an index.
    return Collections.emptyList();
  }

  @NotNull
  @java.lang.Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @java.lang.Override
  void setPosition(short position);

  @java.lang.Override
  void setComment(@Nullable String comment);

  @java.lang.Override
  void setColNames(@NotNull List<String> colNames);

  @java.lang.Override
  default void setColNames(String... colNames) {
    // This varargs form wraps the names with Arrays.asList and hands the result to the list
    // overload. A call with no names passes an empty list.
    setColNames(Arrays.asList(colNames));
  }

  @java.lang.Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setClustering(boolean clustering);

  @java.lang.Override
  void setUnique(boolean unique);

  @java.lang.Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All ten keys are looked up before any setter runs. An absent key gives null, its setter is
    // not called, and that attribute keeps its previous value.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String clustering = properties.get("Clustering");
    String unique = properties.get("Unique");
    // Conversions follow the setter types: Position to short, ColNames to an ordered list,
    // ReverseColNames to a set, the five flags to boolean, and Name and Comment to strings.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (clustering != null) setClustering(PropertyConverter.importBoolean(clustering));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
