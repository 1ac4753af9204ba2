/*
 * Declares the editable model of a Derby check constraint on a table. It is a leaf element whose
 * parent and schema both come from that table. It adds a varargs form for column names, and an
 * importProperties that maps the name flags, comment, column list and predicate from string
 * properties onto the setters. Fields keep their value when their key is absent.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModCheck extends DerbyCheck, DerbyModConstraint, BasicModCheck {

  @NotNull
  @Override
  DerbyModTable getTable();

  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends DerbyModCheck> getParentFamily();

  @Override
  default @NotNull DerbyModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {return JBIterable.empty();}


  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  /**
   * Wraps the array with Arrays.asList, a fixed-size view over it, and hands the result to the
   * list setter; a call with no arguments passes an empty list.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setPredicate(@Nullable String predicate);

  /**
   * Only keys present with a non-null value reach a setter. ColNames arrives as one string, which
   * importListOfString turns into a list passed whole to a single setColNames call. For example, a
   * map with only Predicate set calls setPredicate and leaves the name, comment and columns as
   * they were.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String nameScripted = props.get("NameScripted");
    String nameQuoted = props.get("NameQuoted");
    String comment = props.get("Comment");
    String colNames = props.get("ColNames");
    String predicate = props.get("Predicate");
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
