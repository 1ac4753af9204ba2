/*
 * Describes a modifiable Redshift view in the database model that sits under a schema and owns
 * exactly one child family, its columns. getDbParent delegates to getSchema, and getFamilies and
 * getDbChildren are both built from getColumns, so the view's tree children are its columns.
 * importProperties loads saved state by passing each recognised key through PropertyConverter into
 * the matching setter.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModView;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModView extends RedshiftView, RedshiftModLikeStoredTable, PostgresBaseModView {
  @Override
  @NotNull RedshiftModSchema getSchema();

  @Override
  default @NotNull RedshiftModSchema getDbParent() {
    return this.getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends RedshiftModView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends RedshiftModViewColumn> getColumns();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A one-element list. A second child family added here would also have to be walked by
    // getDbChildren, which covers only the columns.
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Wraps the column family as an iterable, so tree walkers reach the columns without knowing
    // the family type.
    return JBIterable.from(getColumns());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... values) {
    // Arrays.asList keeps the array as its backing store instead of copying it, then the list
    // overload is called. A call with no arguments passes an empty list.
    setErrors(Arrays.asList(values));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All keys are read first, then applied. A key that is missing or mapped to null skips its
    // setter, so that property keeps its current value. For example, a map holding only Name and
    // Invalid changes just those two properties, and an empty map changes nothing.
    @Nullable String _objectId = properties.get("ObjectId");
    @Nullable String _name = properties.get("Name");
    @Nullable String _isNameSurrogate = properties.get("NameSurrogate");
    @Nullable String _isNameScripted = properties.get("NameScripted");
    @Nullable String _isNameQuoted = properties.get("NameQuoted");
    @Nullable String _comment = properties.get("Comment");
    @Nullable String _isSystem = properties.get("System");
    @Nullable String _stateNumber = properties.get("StateNumber");
    @Nullable String _isInvalid = properties.get("Invalid");

    if (_objectId != null) setObjectId(PropertyConverter.importLong(_objectId));
    if (_name != null) setName(PropertyConverter.importString(_name));
    if (_isNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(_isNameSurrogate));
    if (_isNameScripted != null) setNameScripted(PropertyConverter.importBoolean(_isNameScripted));
    if (_isNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(_isNameQuoted));
    if (_comment != null) setComment(PropertyConverter.importString(_comment));
    if (_isSystem != null) setSystem(PropertyConverter.importBoolean(_isSystem));
    if (_stateNumber != null) setStateNumber(PropertyConverter.importLong(_stateNumber));
    if (_isInvalid != null) setInvalid(PropertyConverter.importBoolean(_isInvalid));
  }
}
