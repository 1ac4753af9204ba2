/*
 * Declares the modifiable form of a column that belongs to a table type rather than a table. Its
 * tree parent is the owning table type, and its schema is looked up through that type on each
 * call. It reports itself as a leaf: no families and no child elements. The importProperties
 * default copies the same eleven column attributes as a table column from a string map, converting
 * each present value with PropertyConverter and skipping keys that are missing.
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
 * Pairs the read-only table-type-column contract with the modifiable stored-column contract, so it
 * carries the same settable attributes as a table column.
 */
public interface MsModTableTypeColumn extends MsTableTypeColumn, MsModLikeStoredColumn {

  @NotNull
  @Override
  MsModTableType getTableType();

  /**
   * Whatever getTableType returns also serves as the element's tree parent.
   */
  @Override
  default @NotNull MsModTableType getDbParent() {
    return getTableType();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends MsModTableTypeColumn> getParentFamily();


  /**
   * Two hops: column to table type, then table type to its schema; nothing is cached on the
   * column.
   */
  @NotNull
  @Override
  default MsModSchema getSchema() {
    return getTableType().getSchema();
  }

  /**
   * No nested families, so traversals treat this column as a leaf.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * Kept empty in step with getFamilies.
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
   * Each lookup returns null both for a missing key and for a key mapped to null, and either case
   * skips the matching setter, so only supplied attributes change. A map holding just Position and
   * DataType triggers setPosition then setDataType and nothing else.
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
    // Position is converted with importShort to match the short parameter of setPosition.
    if (positionProperty != null)
      setPosition(PropertyConverter.importShort(positionProperty));
    // The name setters used here come from the inherited contracts rather than this interface.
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
    // setDataType is declared @NotNull, so a present DataType entry must convert to a non-null
    // value.
    if (dataTypeProperty != null)
      setDataType(PropertyConverter.importDataType(dataTypeProperty));
    if (notNullProperty != null)
      setNotNull(PropertyConverter.importBoolean(notNullProperty));
    if (computedProperty != null)
      setComputed(PropertyConverter.importBoolean(computedProperty));
    if (defaultExpressionProperty != null)
      setDefaultExpression(PropertyConverter.importString(defaultExpressionProperty));
    // Handled last; setSequenceIdentity accepts null.
    if (sequenceIdentityProperty != null)
      setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentityProperty));
  }
}
