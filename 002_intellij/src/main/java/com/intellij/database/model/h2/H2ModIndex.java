/*
 * Declares the writable form of an H2 index in the database model tree. The index sits under a
 * table, reaches its schema through that table and has no child families. Setters change its
 * comment, column names, reverse column names and uniqueness. importProperties fills these, and
 * the naming flags, from a map of property name to string value, converting each value with
 * PropertyConverter.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface H2ModIndex extends H2Index, BasicModNamedElement, BasicModIndex, BasicModIdentifiedElement {

  @Override
  @NotNull H2ModTable getTable();

  /**
   * The model parent of an index is its table, so walking up the tree goes from index to table
   * before reaching the schema.
   */
  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends H2ModIndex> getParentFamily();

  /**
   * The schema is derived, not stored: it is whatever the owning table reports.
   */
  @Override
  default @NotNull H2ModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * An index is a leaf in the tree, with no families here and, below, no children, so tree walks
   * stop at it.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable java.lang.String comment);

  @Override
  void setColNames(@NotNull List<java.lang.String> colNames);

  /**
   * <h1>Obtain a version of {@link #setColNames(java.util.List)} which accepts String arguments of the method.</h1>
   */
  @Override
  default void setColNames(java.lang.String...colNames) {setColNames(Arrays.asList(colNames));}

  @Override
  void setReverseColNames(@NotNull Set<java.lang.String> reverseColNames);

  @Override
  void setUnique(boolean unique);

  /**
   * All keys are read first, then the setters run in a fixed order. A key that is absent leaves
   * its current value as it is, and an empty map changes nothing. For example, a map holding only
   * Name and Unique calls just setName and setUnique.
   */
  @Override
  default void importProperties(@NotNull Map<@NotNull String, @NotNull String> properties) {
    java.lang.String objectId = properties.get("ObjectId");
    java.lang.String name = properties.get("Name");
    java.lang.String nameSurrogate = properties.get("NameSurrogate");
    java.lang.String nameScripted = properties.get("NameScripted");
    java.lang.String nameQuoted = properties.get("NameQuoted");
    java.lang.String comment = properties.get("Comment");
    java.lang.String colNames = properties.get("ColNames");
    java.lang.String reverseColNames = properties.get("ReverseColNames");
    java.lang.String unique = properties.get("Unique");
    // Of the imports in this document, only the index one reads an object id, parsed as a long.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // ColNames is converted to a list, which keeps column order; ReverseColNames is converted to a
    // set.
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
