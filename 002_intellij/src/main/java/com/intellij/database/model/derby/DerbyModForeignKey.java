/*
 * Declares the editable model of a Derby foreign key. It is a leaf constraint whose parent and
 * schema come from its owning table. It records the referenced schema, table, key and column
 * names, plus the delete and update cascade rules. importProperties turns a string property map
 * into calls on these setters, applying only the keys that are present. Both column lists have
 * varargs forms that wrap the arguments in a list before delegating.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbyModForeignKey extends DerbyForeignKey, DerbyModConstraint, BasicModForeignKey {

  @NotNull
  @Override
  DerbyModTable getTable();

  /**
   * The owning table, not the referenced one, is the parent; the ref properties name the target
   * only as strings.
   */
  @Override
  default @NotNull DerbyModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModNamingFamily<? extends DerbyModForeignKey> getParentFamily();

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
   * Wraps the arguments with Arrays.asList, a fixed-size view over the array, and passes them to
   * the list form.
   */
  @Override
  default void setColNames(String... colNames) {
    setColNames(Arrays.asList(colNames));
  }

  @Override
  void setRefSchemaName(@Nullable String refSchemaName);

  @Override
  void setRefTableName(@Nullable String refTableName);

  @Override
  void setRefKeyName(@Nullable String refKeyName);

  @Override
  void setRefColNames(@NotNull List<String> refColNames);

  /**
   * Same wrapping as setColNames, but for the referenced columns; with no arguments, an empty list
   * is passed.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }

  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);

  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);

  /**
   * All twelve keys are read first. Then each non-null one is converted and applied in this order:
   * naming, comment, local columns, reference target, and the two cascade rules. For example, a
   * map with only ColNames and RefTableName calls setColNames and setRefTableName and leaves every
   * other field as it was.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String nameScripted = props.get("NameScripted");
    String nameQuoted = props.get("NameQuoted");
    String comment = props.get("Comment");
    String colNames = props.get("ColNames");
    String refSchemaName = props.get("RefSchemaName");
    String refTableName = props.get("RefTableName");
    String refKeyName = props.get("RefKeyName");
    String refColNames = props.get("RefColNames");
    String onDelete = props.get("OnDelete");
    String onUpdate = props.get("OnUpdate");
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
    if (refSchemaName != null) {
      setRefSchemaName(PropertyConverter.importString(refSchemaName));
    }
    if (refTableName != null) {
      setRefTableName(PropertyConverter.importString(refTableName));
    }
    if (refKeyName != null) {
      setRefKeyName(PropertyConverter.importString(refKeyName));
    }
    // RefColNames uses the same list converter as ColNames, so both column lists are read from
    // their single-string form in the same way.
    if (refColNames != null) {
      setRefColNames(PropertyConverter.importListOfString(refColNames));
    }
    // OnDelete and OnUpdate go through importCascadeRule, so each becomes a CascadeRule before it
    // reaches the setters, which take non-null arguments.
    if (onDelete != null) {
      setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    }
    if (onUpdate != null) {
      setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
    }
  }
}
