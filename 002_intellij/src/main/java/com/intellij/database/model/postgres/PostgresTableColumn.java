/*
 * Models a PostgreSQL table column as a leaf of the model tree. Its parent and its major object
 * are both the owning table, and it gets its schema through that table. It has no child families.
 * The defaults describe an empty column: position 0, the NO_DATA_TYPE marker, nullable, and no
 * comment, sequence or default expression. exportProperties writes only the values that differ
 * from these defaults, in the order getPropertyNames gives.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseTableColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As a BasicLeaf, the column returns empty family and child collections. As an arranged element,
 * it has a position inside its table.
 */
public interface PostgresTableColumn extends PostgresBaseTableColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  @Nullable PostgresTable getTable();

  @Override
  default @Nullable PostgresTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable PostgresTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends PostgresTableColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    // A column with no table gets a null schema instead of a NullPointerException. This keeps
    // getSchema usable before the column is attached.
    PostgresTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // A column has no nested objects, so this list and getFamilies stay empty and consistent with
    // getDbChildren.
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
  default  short getPosition() {
    // Zero is the "unset" value, and exportProperties leaves Position out when it sees it.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DataType getDataType() {
    // A shared marker is returned instead of null so that the @NotNull contract holds. Export
    // skips the marker in the same way it skips null.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  default boolean isInherited() {
    return false;
  }

  default @Nullable String getSequenceName() {
    return null;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Column export starts with Position and has no ObjectId key, unlike the table and trigger
    // exports.
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    if ((name != null) && (name != ModelConsts.NO_NAME)) {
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
    // Both null and the NO_DATA_TYPE marker count as "no type". For example, a column at position
    // 3 named "id", with a real type and isNotNull true, exports Position, Name, DataType and
    // NotNull in that order.
    if ((dataType != null) && (dataType != ModelConsts.NO_DATA_TYPE)) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
    long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      // Values are compared against the interface defaults, so when an override returns the
      // default value, the entry is simply left out.
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    boolean inherited = isInherited();
    if (inherited) {
      consumer.accept("Inherited", PropertyConverter.export(inherited));
    }
    String sequenceName = getSequenceName();
    if (sequenceName != null) {
      consumer.accept("SequenceName", PropertyConverter.export(sequenceName));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These keys must stay aligned with the keys exportProperties writes and with their order.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull",
                         "StateNumber", "Inherited", "SequenceName", "DefaultExpression");
  }
}
