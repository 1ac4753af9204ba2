/*
 * Models a column owned by a DB2 table as a leaf of the database model. The table from getTable is
 * its parent, its major object and its route to the schema, and the column has no child families.
 * The default getters return unset values: position 0, no comment, NO_DATA_TYPE, nullable, no
 * identity and no default expression. An implementation may override any of them. exportProperties
 * reads these getters in a fixed order and passes each non-default value to the consumer, under
 * the keys listed by getPropertyNames.
 */
package com.intellij.database.model.db2;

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

/**
 * <p>
 * Table-based column
 * </p>
 */
public interface Db2TableColumn extends Db2LikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  Db2Table getTable();

  @Nullable
  @Override
  default Db2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default Db2Table getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends Db2TableColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2Table parent = getTable();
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

  @Nullable
  @Override
  default SequenceIdentity getSequenceIdentity() {
    return null;
  }

  @Nullable
  @Override
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // Zero is the default position and counts as unset, so it is never exported.
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // Skips both a missing name and the NO_NAME sentinel, so a placeholder is never written out as
    // a real name.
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
    // Null and the NO_DATA_TYPE placeholder both count as no data type and are left out.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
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

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "SequenceIdentity", "DefaultExpression");
  }
}
