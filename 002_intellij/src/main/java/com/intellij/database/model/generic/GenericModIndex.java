/*
 * Defines the editable form of a generic table index, parented by its table and without child
 * elements. Schema and parent come from getTable. importProperties copies string-valued properties
 * from a map into the typed setters, including the unique flag and a set of reverse column names.
 */
package com.intellij.database.model.generic;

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

public interface GenericModIndex extends GenericIndex, BasicModNamedElement, BasicModIndex {
  @Override
  @NotNull GenericModTable getTable();

  /**
   * The owning table serves as the parent, and nothing else is stored for it here.
   */
  @NotNull
  @Override
  default GenericModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends GenericModIndex> getParentFamily();

  /**
   * The schema is looked up through the owning table on each call rather than held by the index.
   */
  @NotNull
  @Override
  default GenericModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * An index owns no child families, so both this list and getDbChildren below are empty.
   */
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

  // props setters

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Forwards the arguments as a fixed-size list backed by the array, in the order given; a call
   * with no arguments forwards an empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  @Override
  void setUnique(boolean unique);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String unique = properties.get("Unique");

    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    if (reverseColNames != null) setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (unique != null) setUnique(PropertyConverter.importBoolean(unique));
  }
}
