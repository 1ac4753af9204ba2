/*
 * Defines the editable form of a DB2 index owned by a table, carrying a column list, a set of
 * reverse column names and a uniqueness flag alongside the usual name and comment. Parent and
 * schema are reached through getTable, and the index exposes no child families or children.
 * importProperties maps string values onto these setters via PropertyConverter, applying only the
 * keys found in the map.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modifiable index definition.
 *
 */
public interface Db2ModIndex extends Db2Index, BasicModNamedElement, BasicModIndex {
  @Override
  @NotNull Db2ModTable getTable();

  @Override
  @NotNull
  default Db2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModIndex> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    return getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) {
    // Converts the varargs into a fixed-size list view of the array and delegates to the list
    // setter, so both overloads end in the same implementation.
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  @Override
  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Absent keys are skipped; a map holding only "Unique" changes the flag and leaves the name,
    // comment and columns untouched.
    String pName = properties.get("Name");
    String pNameSurrogate = properties.get("NameSurrogate");
    String pNameScripted = properties.get("NameScripted");
    String pNameQuoted = properties.get("NameQuoted");
    String pComment = properties.get("Comment");
    String pColNames = properties.get("ColNames");
    // ReverseColNames is read with importSetOfString into a set, unlike ColNames, which
    // importListOfString reads into a list.
    String pReverseColNames = properties.get("ReverseColNames");
    String pUnique = properties.get("Unique");

    if (pName != null) setName(PropertyConverter.importString(pName));
    if (pNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(pNameSurrogate));
    if (pNameScripted != null) setNameScripted(PropertyConverter.importBoolean(pNameScripted));
    if (pNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(pNameQuoted));
    if (pComment != null) setComment(PropertyConverter.importString(pComment));
    if (pColNames != null) setColNames(PropertyConverter.importListOfString(pColNames));
    if (pReverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(pReverseColNames));
    if (pUnique != null) setUnique(PropertyConverter.importBoolean(pUnique));
  }
}
