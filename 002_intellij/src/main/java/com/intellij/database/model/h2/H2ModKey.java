/*
 * Declares the writable form of an H2 key constraint, attached to a table and reached through that
 * table's schema. A key owns no child elements. importProperties copies naming, comment, column
 * names and the primary flag from a string map, skipping any key that is absent. The key is
 * mutated through the setters declared here and inherited from the modifiable constraint and key
 * interfaces.
 */
package com.intellij.database.model.h2;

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

@SuppressWarnings("unused")
public interface H2ModKey extends H2Key, H2ModConstraint, BasicModKey {

  @Override
  @NotNull H2ModTable getTable();

  /**
   * The model parent of a key is its table, so walking up the tree goes through the table to the
   * schema.
   */
  @Override
  default @NotNull H2ModTable getDbParent() {
    return getTable();
  }

  @Override
  @NotNull ModNamingFamily<? extends H2ModKey> getParentFamily();

  /**
   * The schema is taken from the owning table rather than held separately.
   */
  @Override
  default @NotNull H2ModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * Keys have no families and no children, so they are leaves in the model tree.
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
  void setPrimary(boolean primary);

  /**
   * Values are applied in a fixed order, from name and name flags through comment and columns to
   * primary. Only keys present in the map trigger a setter. No object id is read here, unlike the
   * index import.
   */
  @Override
  default void importProperties(@NotNull Map<@NotNull String, @NotNull String> properties) {
    java.lang.String name = properties.get("Name");
    java.lang.String nameSurrogate = properties.get("NameSurrogate");
    java.lang.String nameScripted = properties.get("NameScripted");
    java.lang.String nameQuoted = properties.get("NameQuoted");
    java.lang.String comment = properties.get("Comment");
    java.lang.String colNames = properties.get("ColNames");
    java.lang.String primary = properties.get("Primary");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames));
    // Primary is converted with importBoolean, as the other flags in this method are.
    if (primary != null) setPrimary(PropertyConverter.importBoolean(primary));
  }
}
