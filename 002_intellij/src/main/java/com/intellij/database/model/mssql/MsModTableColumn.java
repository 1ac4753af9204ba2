/*
 * Declares the modifiable form of a column owned by a table. It narrows the parent and family
 * types to their modifiable variants and resolves both the tree parent and the schema through the
 * owning table. It reports the column as a leaf with no families and no child elements. The
 * importProperties default fills the column from a flat string map: each entry that is present is
 * converted with PropertyConverter and passed to the matching setter, and entries the map omits
 * are left untouched.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Joins the read-only table-column contract with the modifiable stored-column contract; the
 * abstract setters below re-declare inherited ones with this column's types.
 */
public interface MsModTableColumn extends MsTableColumn, MsModLikeStoredColumn {

  @NotNull
  @Override
  MsModTable getTable();

  /**
   * The tree parent is whatever getTable returns, so an implementation only has to supply the
   * table.
   */
  @Override
  default @NotNull MsModTable getDbParent() {
    return getTable();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModTableColumn> getParentFamily();


  /**
   * The schema is not held by the column; every call asks the owning table for it, so the result
   * always equals getTable().getSchema().
   */
  @NotNull
  @Override
  default MsModSchema getSchema() {
    return getTable().getSchema();
  }

  /**
   * A column owns no families, so any walk over the model finds nothing beneath it.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * Empty to agree with getFamilies: the column is a leaf of the element tree.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  void setComputed(boolean computed);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  /**
   * Every key is read once up front, and a setter runs only when its key maps to a non-null value,
   * so absent keys keep their current values. For example, a map holding only Name and NotNull
   * triggers setName and then setNotNull and no other setter.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    String positionProperty = map.get("Position");
    String nameProperty = map.get("Name");
    String nameSurrogateProperty = map.get("NameSurrogate");
    String nameScriptedProperty = map.get("NameScripted");
    String nameQuotedProperty = map.get("NameQuoted");
    String commentProperty = map.get("Comment");
    String dataTypeProperty = map.get("DataType");
    String notNullProperty = map.get("NotNull");
    String computedProperty = map.get("Computed");
    String defaultExpressionProperty = map.get("DefaultExpression");
    String sequenceIdentityProperty = map.get("SequenceIdentity");
    // Setters fire in the order of the lookups above, position first and sequence identity last;
    // turning each string into its typed value is left to PropertyConverter.
    if (positionProperty != null)
      setPosition(PropertyConverter.importShort(positionProperty));
    // setName and the three name-flag setters are not declared in this interface; they come from
    // the inherited contracts.
    if (nameProperty != null)
      setName(PropertyConverter.importString(nameProperty));
    if (nameSurrogateProperty != null)
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProperty));
    if (nameScriptedProperty != null)
      setNameScripted(PropertyConverter.importBoolean(nameScriptedProperty));
    if (nameQuotedProperty != null)
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedProperty));
    if (commentProperty != null)
      setComment(PropertyConverter.importString(commentProperty));
    // setDataType takes a @NotNull argument, so the value converted from a present DataType entry
    // must not be null.
    if (dataTypeProperty != null)
      setDataType(PropertyConverter.importDataType(dataTypeProperty));
    if (notNullProperty != null)
      setNotNull(
        PropertyConverter.importBoolean(notNullProperty));
    if (computedProperty != null)
      setComputed(PropertyConverter.importBoolean(computedProperty));
    if (defaultExpressionProperty != null)
      setDefaultExpression(PropertyConverter.importString(defaultExpressionProperty));
    // Processed last; unlike setDataType, this setter accepts null.
    if (sequenceIdentityProperty != null)
      setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentityProperty));
  }
}
