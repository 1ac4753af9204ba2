/*
 * Describes a column of an Oracle table as a leaf element: it has no child families, both its
 * model parent and its major object are the owning table, and its schema is found through that
 * table. exportProperties writes only values that differ from the defaults declared here, under
 * the names listed by getPropertyNames.
 */
package com.intellij.database.model.oracle;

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

public interface OraTableColumn extends OraLikeColumn, BasicLeaf, OraMixinTableColumn {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable OraTable getTable();

  @Override
  @Nullable
  default OraTable getDbParent() {
    // The owning table serves as both model parent and major object, so either is null when the
    // column has no table.
    return getTable();
  }

  @Override
  @Nullable
  default OraTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default PositioningNamingFamily<? extends OraTableColumn> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default OraSchema getSchema() {
    OraTable parent = getTable();
    // A detached column yields a null schema instead of failing on the missing table.
    return parent != null ? parent.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // As a leaf the column returns empty kinds, families and children, keeping the three views
    // consistent.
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
    // Zero is the default position and is never exported.
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    // The NO_DATA_TYPE constant stands in for an absent type, because this getter must not return
    // null.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default boolean isAutoInc() {
    return false;
  }

  default boolean isDefaultOnNull() {
    return false;
  }

  @Override
  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }

    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }

    boolean isNameScripted = isNameScripted();
    if (isNameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
    }

    boolean isNameQuoted = isNameQuoted();
    if (isNameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
    }

    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }

    DataType dataType = getDataType();
    // Both null and the NO_DATA_TYPE constant count as no data type, so neither is written.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }

    boolean isNotNull = isNotNull();
    if (isNotNull) {
      consumer.accept("NotNull", PropertyConverter.export(isNotNull));
    }

    boolean isAutoInc = isAutoInc();
    if (isAutoInc) {
      consumer.accept("AutoInc", PropertyConverter.export(isAutoInc));
    }

    boolean isDefaultOnNull = isDefaultOnNull();
    if (isDefaultOnNull) {
      consumer.accept("DefaultOnNull", PropertyConverter.export(isDefaultOnNull));
    }

    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // These names must match the keys written by exportProperties, in the same order.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "AutoInc", "DefaultOnNull", "DefaultExpression");
  }
}
