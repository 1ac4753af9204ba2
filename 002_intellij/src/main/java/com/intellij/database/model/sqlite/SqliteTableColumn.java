/*
 * Models a SQLite table column as a leaf that owns no child families. Its table is both its parent
 * and its major object, and its schema is reached through that table. Defaults are position 0, the
 * NO_DATA_TYPE constant, nullable, and no comment, collation, identity, default expression or
 * on-null-conflict algorithm. exportProperties writes each property only when it differs from
 * these defaults, in the order getPropertyNames gives.
 */
package com.intellij.database.model.sqlite;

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
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteTableColumn extends SqliteLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable
  SqliteTable getTable();

  @Nullable
  @Override
  default SqliteTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default SqliteTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends SqliteTableColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default SqliteSchema getSchema() {
    // Goes through the table, so a column with no table yields a null schema instead of failing.
    SqliteTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // A leaf has no families, so all three child views below are empty and stay consistent with
    // one another.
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
   * exportProperties treats 0 as unset: position 3 exports "Position", but position 0 exports
   * nothing.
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
    // A sentinel in place of null keeps the @NotNull contract; exportProperties skips this exact
    // instance.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * Not an override; null means no collation, and then nothing is exported for it.
   */
  @Nullable
  default String getCollation() {
    return null;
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
   * SQLite-specific; null means no algorithm is set, and the OnNullConflict entry is then omitted.
   */
  @Nullable
  default SqliteOnConflictAlgorithm getOnNullConflict() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Position is checked first because it heads the list in getPropertyNames, which keeps the
    // emit order aligned with it.
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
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
    // The null test still covers implementations that return null despite @NotNull; the second
    // test matches NO_DATA_TYPE by reference.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    // Exported only when true, so a nullable column produces no NotNull entry.
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
    String collation = getCollation();
    if (collation != null) {
      consumer.accept("Collation", PropertyConverter.export(collation));
    }
    SequenceIdentity sequenceIdentity = getSequenceIdentity();
    if (sequenceIdentity != null) {
      consumer.accept("SequenceIdentity", PropertyConverter.export(sequenceIdentity));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
    // The enum value goes through PropertyConverter.export like every other property, so the
    // consumer only ever receives strings.
    SqliteOnConflictAlgorithm onNullConflict = getOnNullConflict();
    if (onNullConflict != null) {
      consumer.accept("OnNullConflict", PropertyConverter.export(onNullConflict));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists all twelve properties exportProperties may emit, in the same order.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "Collation",
                         "SequenceIdentity", "DefaultExpression", "OnNullConflict");
  }
}
