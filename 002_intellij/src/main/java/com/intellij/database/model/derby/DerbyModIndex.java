/*
 * Describes a modifiable Derby index that belongs to a table, and reaches both its parent and its
 * schema through getTable, so an implementation only has to supply the table. The index reports no
 * families and no child elements, which makes it a leaf in the model tree. Its state is written
 * through the setters, and importProperties drives them from a string map, converting each entry
 * that is present and skipping the rest.
 */
package com.intellij.database.model.derby;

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

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModIndex extends DerbyIndex, BasicModNamedElement, BasicModIndex {
  @Override
  @NotNull DerbyModTable getTable();

  // Reuses getTable as the tree parent, so the parent and the table cannot disagree.
  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends DerbyModIndex> getParentFamily();

  // The schema is not stored; it is looked up on each call through whatever table getTable
  // currently returns.
  @Override
  default @NotNull DerbyModSchema getSchema() {
    return getTable().getSchema();
  }

  // An index owns no families, and this empty list matches the empty iterable returned by
  // getDbChildren below.
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> value);

  // Wraps the varargs array in a fixed-size list view and forwards it to the List overload, so a
  // call with no arguments passes an empty list.
  @Override
  default void setColNames(String... value) {
    setColNames(Arrays.asList(value));
  }

  @Override
  void setReverseColNames(@NotNull Set<String> value);

  @Override
  void setUnique(boolean value);

  // Each key is looked up first, and only keys that are present reach their setter. For example,
  // the map {Unique=...} produces a single setUnique call and leaves the name, comment and columns
  // unchanged.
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

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (colNames != null) {
      this.setColNames(PropertyConverter.importListOfString(colNames));
    }
    // Reverse column names are converted into a Set, while ColNames are converted into a List that
    // keeps their order.
    if (reverseColNames != null) {
      this.setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    }
    if (unique != null) {
      this.setUnique(PropertyConverter.importBoolean(unique));
    }
  }
}
