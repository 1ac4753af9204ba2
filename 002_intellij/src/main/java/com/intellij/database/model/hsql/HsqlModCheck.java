/*
 * Mutable form of an HSQL check constraint owned by a modifiable table, with parent and schema
 * both taken from the non-null getTable. It has no child families or children. The column list can
 * be set from a List or from varargs, and importProperties fills name, naming flags, comment,
 * columns and predicate from a string map through PropertyConverter.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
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

public interface HsqlModCheck extends HsqlCheck, HsqlModConstraint, BasicModCheck {
  @NotNull
  @Override
  HsqlModTable getTable();

  @NotNull
  @Override
  default HsqlModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends HsqlModCheck> getParentFamily();

  @NotNull
  @Override
  default HsqlModSchema getSchema() {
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
  void setComment(@Nullable String value);

  @Override
  void setColNames(@NotNull List<String> names);

  /**
   * Wraps the array with Arrays.asList, giving a fixed-size list backed by the array, and hands it
   * to the List overload; setColNames("A", "B") is the same as passing the list [A, B].
   */
  @Override
  default void setColNames(String... names) {
    setColNames(Arrays.asList(names));
  }

  @Override
  void setPredicate(@Nullable String value);

  /**
   * Only keys present in the map are applied, in the order Name, the three flags, Comment,
   * ColNames, Predicate; absent keys keep the current value. ColNames arrives as one string and is
   * converted into a list by importListOfString before reaching the List overload of setColNames.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String predicate = properties.get("Predicate");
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
    if (colNames != null) {
      setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (predicate != null) {
      setPredicate(PropertyConverter.importString(predicate));
    }
  }
}
