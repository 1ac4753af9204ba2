/*
 * Defines a column of a view as a leaf node of the database model: its parent, major object and
 * schema all come from getView(), it has no child families or children, and its remaining
 * attributes default to empty values. exportProperties writes out only the attributes that differ
 * from those defaults, under the names returned by getPropertyNames, so an implementation that
 * overrides a getter changes what gets exported.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsViewColumn extends MsLikeColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * The only abstract accessor here; the parent, major object and schema defaults below all derive
   * from it, so a null view yields null for each of them.
   */
  @Nullable
  MsView getView();

  @Nullable
  @Override
  default MsView getDbParent() {
    return getView();
  }

  @Nullable
  @Override
  default MsView getMajorObject() {
    return getView();
  }


  @Nullable
  @Override
  default PositioningNamingFamily<? extends MsViewColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default MsSchema getSchema() {
    // Null-safe: a column not attached to any view reports no schema instead of throwing.
    MsView table = getView();
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // 0 is also the value exportProperties treats as unset, so unless an implementation overrides
    // this, Position is never exported.
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Each property is emitted only when it differs from its default: a non-zero position, a true
    // flag, a non-null comment, a real data type; e.g. a column at position 3 named id with
    // nothing else overridden produces just Position and Name.
    short _position = getPosition();
    if (_position != 0) nameValueConsumer.accept("Position", PropertyConverter.export(_position));
    String _name = getName();
    // The name is compared by reference against the NO_NAME sentinel, so only that exact instance
    // is suppressed.
    if (_name != null && _name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(_name));
    boolean _nameSurrogate = isNameSurrogate();
    if (_nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
    boolean _nameScripted = isNameScripted();
    if (_nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
    boolean _nameQuoted = isNameQuoted();
    if (_nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
    String _comment = getComment();
    if (_comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(_comment));
    DataType _dataType = getDataType();
    // NO_DATA_TYPE, the value getDataType returns by default, counts as absent and is not written.
    if (_dataType != null && _dataType != ModelConsts.NO_DATA_TYPE)
      nameValueConsumer.accept("DataType", PropertyConverter.export(_dataType));
    boolean _notNull = isNotNull();
    if (_notNull) nameValueConsumer.accept("NotNull", PropertyConverter.export(_notNull));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The same names, in the same order, as the keys exportProperties can emit.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
