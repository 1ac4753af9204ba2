/*
 * Describes a view column as a leaf element owned by a view. Parent, major object and schema all
 * come from getView, so a column without a view has none of them. It has no child families.
 * Position, comment, data type and not-null default to 0, null, NO_DATA_TYPE and false.
 * exportProperties writes each property only when it differs from that default, in
 * getPropertyNames order with Position first.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;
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

public interface GenericViewColumn extends GenericLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable GenericView getView();

  @Override
  default @Nullable GenericView getDbParent() {
    return getView();
  }

  @Override
  default @Nullable GenericView getMajorObject() {
    return getView();
  }

  @Override
  @Nullable
  default @NotNull PositioningNamingFamily<? extends GenericViewColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable GenericSchema getSchema() {
    GenericView view = getView();
    // The schema is read through the view rather than held on the column; a null view gives a null
    // schema.
    return view != null ? view.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Zero is skipped by exportProperties. A column at position 3 therefore exports Position
    // first, while one left at 0 starts with Name.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    // NO_DATA_TYPE is the value export filters out, so a column that keeps this default emits no
    // DataType entry.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // Both null and the NO_DATA_TYPE constant suppress the DataType entry; the constant is
    // compared by identity.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Position comes first here, matching the order in which exportProperties writes it.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
