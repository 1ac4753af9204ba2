/*
 * Editable HSQL key constraint, a leaf under its table in the model tree, with no families or
 * children and a schema taken from its table. Beyond the constraint setters it adds a primary
 * flag. importProperties fills the name, naming flags, comment, columns and that flag from a map
 * of serialized strings through PropertyConverter.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModKey extends HsqlKey, HsqlModConstraint, BasicModKey {
  @Override
  @NotNull HsqlModTable getTable();

  @Override
  default @NotNull HsqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends HsqlModKey> getParentFamily();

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
  void setPrimary(boolean primary);
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String name;
    String nameSurrogate;
    String nameScripted;
    String nameQuoted;
    String comment;
    String colNames;
    String primary;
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
    if (((primary = properties.get("Primary")) != null)) {
      this.setPrimary(PropertyConverter.importBoolean(primary));
    }
  }
}
