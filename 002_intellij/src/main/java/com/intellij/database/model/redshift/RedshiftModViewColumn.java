/*
 * Describes a modifiable column of a Redshift view, a leaf in the model tree whose parent is the
 * owning view and whose schema is reached through that view. importProperties fills its position,
 * naming flags, comment, data type, nullability and state number from a flat string map, sending
 * each present value through PropertyConverter to the matching setter.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModViewColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModViewColumn extends RedshiftViewColumn, PostgresBaseModViewColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull RedshiftModView getView();

  @Override
  default @NotNull RedshiftModView getDbParent() {
    // Returns the same object as getView, so the tree parent and the view accessor cannot
    // disagree.
    return this.getView();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends RedshiftModViewColumn> getParentFamily();

  @Override
  default @NotNull RedshiftModSchema getSchema() {
    // The schema is derived, not stored: the column reports whatever schema its view currently
    // reports, two levels up the tree.
    return this.getView().getSchema();
  }

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Columns own no child families.
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Matches the empty getFamilies above. A column is a leaf, so tree walks stop here.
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
  void setStateNumber(long stateNumber);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A key that is missing or null leaves its property untouched, so a partial map updates only
    // the properties it names. Position goes through importShort to match the short taken by
    // setPosition. DataType goes through importDataType, and the other values use the string,
    // boolean or long converters.
    @Nullable String _position = properties.get("Position");
    @Nullable String _name = properties.get("Name");
    @Nullable String _isNameSurrogate = properties.get("NameSurrogate");
    @Nullable String _isNameScripted = properties.get("NameScripted");
    @Nullable String _isNameQuoted = properties.get("NameQuoted");
    @Nullable String _comment = properties.get("Comment");
    @Nullable String _dataType = properties.get("DataType");
    @Nullable String _isNotNull = properties.get("NotNull");
    @Nullable String _stateNumber = properties.get("StateNumber");

    if (_position != null) setPosition(PropertyConverter.importShort(_position));
    if (_name != null) setName(PropertyConverter.importString(_name));
    if (_isNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(_isNameSurrogate));
    if (_isNameScripted != null) setNameScripted(PropertyConverter.importBoolean(_isNameScripted));
    if (_isNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(_isNameQuoted));
    if (_comment != null) setComment(PropertyConverter.importString(_comment));
    if (_dataType != null) setDataType(PropertyConverter.importDataType(_dataType));
    if (_isNotNull != null) setNotNull(PropertyConverter.importBoolean(_isNotNull));
    if (_stateNumber != null) setStateNumber(PropertyConverter.importLong(_stateNumber));
  }
}
