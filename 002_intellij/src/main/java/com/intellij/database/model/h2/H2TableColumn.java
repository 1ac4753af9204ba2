/*
 * Describes a column of an H2 table as a leaf of the model tree: the table is both its parent and
 * its major object, and the schema is reached through the table. It has no child families, so its
 * kind, family and child lists are all empty. Defaults (position 0, no data type, nullable, no
 * identity, no default expression) serve as "unset" markers, and property export writes only
 * values that differ from them.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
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

public interface H2TableColumn extends H2LikeColumn,
                                       BasicColumn,
                                       BasicLeaf
{
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable H2Table getTable();

  @Override
  default @Nullable H2Table getDbParent() {
    return getTable();
  }

  /**
   * The owning table serves both as tree parent and as major object, so both return null together.
   */
  @Override
  default @Nullable H2Table getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends H2TableColumn> getParentFamily() {
    return null;
  }

  /**
   * The schema is taken from the table; a column whose getTable() returns null has no schema
   * either.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    H2Table table = this.getTable();
    return table == null? null : table.getSchema();
  }

  /**
   * Being a leaf, the column reports no family kinds, no families and no children, and these three
   * stay consistent.
   */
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

  /**
   * Position 0 counts as unset: exportProperties omits it, so real positions have to be non-zero
   * to be exported.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default @Nullable SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  /**
   * Values are emitted in getPropertyNames order and only when set; for position 3, name "ID" and
   * NotNull true the consumer gets Position, Name, NotNull.
   */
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
    // The null check also covers implementations that break the @NotNull contract; NO_DATA_TYPE is
    // skipped like null.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean isNotNull = isNotNull();
    if (isNotNull) {
      consumer.accept("NotNull", PropertyConverter.export(isNotNull));
    }
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null) {
      consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  /**
   * The list covers every property exportProperties may emit, in that same order.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "DataType",
      "NotNull",
      "SequenceIdentity",
      "DefaultExpression");
  }

}
