/*
 * Defines the editable form of a DB2 table key constraint: a named column list with a flag marking
 * it primary. Like the other table children it takes its parent and schema from getTable and has
 * no families or children of its own. importProperties reads the naming flags, comment, columns
 * and primary flag from a string map and applies each value that is present through its setter.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a table key.
 *
 */
public interface Db2ModKey extends Db2Key, Db2ModConstraint, BasicModKey {
  @Override
  @NotNull Db2ModTable getTable();

  @Override
  @NotNull
  default Db2ModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModKey> getParentFamily();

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
  void setColNames(@NotNull List<String> names);

  @Override
  default void setColNames(String... names) {
    // Wraps the varargs with Arrays.asList, a fixed-size view over the array rather than a copy,
    // and delegates to the list setter.
    setColNames(Arrays.asList(names));
  }

  @Override
  void setPrimary(boolean primary);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Only present keys are applied, in the fixed order name, naming flags, comment, columns,
    // primary; for example {"Primary": "true"} changes nothing but the primary flag, after its
    // value passes through importBoolean.
    String pName = properties.get("Name");
    String pNameSurrogate = properties.get("NameSurrogate");
    String pNameScripted = properties.get("NameScripted");
    String pNameQuoted = properties.get("NameQuoted");
    String pComment = properties.get("Comment");
    String pColNames = properties.get("ColNames");
    String pPrimary = properties.get("Primary");

    if (pName != null) setName(PropertyConverter.importString(pName));
    if (pNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(pNameSurrogate));
    if (pNameScripted != null) setNameScripted(PropertyConverter.importBoolean(pNameScripted));
    if (pNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(pNameQuoted));
    if (pComment != null) setComment(PropertyConverter.importString(pComment));
    if (pColNames != null) setColNames(PropertyConverter.importListOfString(pColNames));
    if (pPrimary != null) setPrimary(PropertyConverter.importBoolean(pPrimary));
  }
}
