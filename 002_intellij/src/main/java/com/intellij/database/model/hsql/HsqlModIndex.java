/*
 * Editable HSQL index, a leaf under its table in the model tree, with an object identifier, a name
 * and naming flags. Its schema comes from the table, and it has no families or children. Setters
 * cover the comment, the ordered column names, a set of reverse column names and the unique flag.
 * importProperties fills all of these from a map of serialized strings through PropertyConverter.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModIndex extends HsqlIndex, BasicModNamedElement, BasicModIndex, BasicModIdentifiedElement {
  @Override
  @NotNull HsqlModTable getTable();

  @Override
  default @NotNull HsqlModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends HsqlModIndex> getParentFamily();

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
  /**
   * A set rather than a list, so it holds no duplicates and its contract promises no order, unlike
   * colNames.
   */
  @Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);
  @Override
  void setUnique(boolean unique);
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId;
    String name;
    String nameSurrogate;
    String nameScripted;
    String nameQuoted;
    String comment;
    String colNames;
    String reverseColNames;
    String unique;
    if (((objectId = properties.get("ObjectId")) != null)) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }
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
    if (((reverseColNames = properties.get("ReverseColNames")) != null)) {
      this.setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    }
    if (((unique = properties.get("Unique")) != null)) {
      this.setUnique(PropertyConverter.importBoolean(unique));
    }
  }
}
