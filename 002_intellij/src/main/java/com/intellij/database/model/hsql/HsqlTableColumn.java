/*
 * Describes a column of an HSQL table in the database model, with default methods supplying
 * neutral values and only getTable left abstract here. Parent, major object and schema are all
 * reached through that table, and the column has no families or children. exportProperties turns
 * the column's attributes into name/value pairs for a consumer, skipping each one that still holds
 * its neutral value, and getPropertyNames lists the same keys in the same order.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlTableColumn extends HsqlLikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * getDbParent, getMajorObject and getSchema all derive from this, so a column with no table also
   * reports no parent and no schema.
   */
  @Nullable
  @Override
  HsqlTable getTable();

  @Nullable
  @Override
  default HsqlTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default HsqlTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default @NotNull PositioningNamingFamily<? extends HsqlTableColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // Reads the table once so the null check and the getSchema call see the same object; a
    // detached column yields null instead of throwing.
    final HsqlTable table = getTable();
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

  /**
   * These defaults of 0, null, false and NO_DATA_TYPE are exactly the values exportProperties
   * treats as absent, so an implementation that overrides none of them exports none of those keys.
   */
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

  /**
   * Each key is emitted only when its value differs from its neutral value, in the order of
   * getPropertyNames. For a column at position 3 named ID, marked not null, with no comment, type,
   * identity or default, the consumer receives Position, Name and NotNull in that order.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant is skipped; a separate string
    // with equal content would still be exported.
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
    // Must stay in step with exportProperties: a key added to one and not the other makes the
    // listed names and the emitted pairs disagree.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "SequenceIdentity", "DefaultExpression");
  }
}
