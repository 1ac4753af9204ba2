/*
 * Editable HSQL foreign key, a leaf under its table in the model tree. It has no families or
 * children, and it reaches its schema through the owning table. It declares setters for its own
 * columns, for the referenced schema, table, key and columns, and for the delete and update
 * cascade rules. importProperties rebuilds these from a map of serialized strings, and
 * PropertyConverter turns each value into the setter's type.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModForeignKey extends HsqlForeignKey, HsqlModConstraint, BasicModForeignKey {
  @Override
  @NotNull HsqlModTable getTable();

  @Override
  default @NotNull HsqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends HsqlModForeignKey> getParentFamily();

  @Override
  default @NotNull HsqlModSchema getSchema() {
    return getTable().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);
  @Override
  void setColNames(@NotNull List<String> colNames);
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
   * Same forwarding for the referenced column names; a call with no arguments sets an empty list.
   */
  default void setRefColNames(String... refColNames) {
    setRefColNames(Arrays.asList(refColNames));
  }
  @Override
  void setOnDelete(@NotNull CascadeRule onDelete);
  @Override
  void setOnUpdate(@NotNull CascadeRule onUpdate);
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name;
    String nameSurrogate;
    String nameScripted;
    String nameQuoted;
    String comment;
    String colNames;
    String refSchemaName;
    String refTableName;
    String refKeyName;
    String refColNames;
    String onDelete;
    String onUpdate;
    if (((name = properties.get("Name")) != null)) {
      this.setName(PropertyConverter.importString(name));
    }
    if (((nameSurrogate = properties.get("NameSurrogate")) != null)) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (((nameScripted = properties.get("NameScripted")) != null)) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (((nameQuoted = properties.get("NameQuoted")) != null)) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (((comment = properties.get("Comment")) != null)) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (((colNames = properties.get("ColNames")) != null)) {
      this.setColNames(PropertyConverter.importListOfString(colNames));
    }
    if (((refSchemaName = properties.get("RefSchemaName")) != null)) {
      this.setRefSchemaName(PropertyConverter.importString(refSchemaName));
    }
    if (((refTableName = properties.get("RefTableName")) != null)) {
      this.setRefTableName(PropertyConverter.importString(refTableName));
    }
    if (((refKeyName = properties.get("RefKeyName")) != null)) {
      this.setRefKeyName(PropertyConverter.importString(refKeyName));
    }
    if (((refColNames = properties.get("RefColNames")) != null)) {
      this.setRefColNames(PropertyConverter.importListOfString(refColNames));
    }
    if (((onDelete = properties.get("OnDelete")) != null)) {
      this.setOnDelete(PropertyConverter.importCascadeRule(onDelete));
    }
    if (((onUpdate = properties.get("OnUpdate")) != null)) {
      this.setOnUpdate(PropertyConverter.importCascadeRule(onUpdate));
    }
  }
}
