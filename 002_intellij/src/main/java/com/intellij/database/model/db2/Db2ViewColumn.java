/*
 * Models a column owned by a DB2 view, shaped like the table column but without identity or
 * default-expression properties. getView provides its parent, its major object and, through the
 * view, its schema; the column has no children. exportProperties emits position, name flags,
 * comment, data type and nullability, each only when it differs from its default, under the keys
 * from getPropertyNames.
 */
package com.intellij.database.model.db2;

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

/**
 * <p>
 * View-based column
 * </p>
 */
public interface Db2ViewColumn extends Db2LikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  Db2View getView();

  @Nullable
  @Override
  default Db2View getDbParent() {
    return getView();
  }

  @Nullable
  @Override
  default Db2View getMajorObject() {
    return getView();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends Db2ViewColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2View parent = getView();
    return parent == null ? null : parent.getSchema();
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // Names that are null or the NO_NAME sentinel are left out.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    DataType dataType = getDataType();
    // Null and the NO_DATA_TYPE placeholder are both treated as unset and left out.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
