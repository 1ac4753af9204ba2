/*
 * Describes a Redshift table column as a leaf of the database model. The column reaches its schema
 * only through its table, and it has no families or children. It gives default values for the
 * properties it adds, so an implementation overrides only what it stores. exportProperties reads
 * each getter and passes a name and converted value to the consumer only when the value differs
 * from its default, in the same order that getPropertyNames lists the names.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftTableColumn extends PostgresBaseTableColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * This is the one abstract accessor here, and the parent, major object and schema all come from
   * it, so a null table makes all three null.
   */
  @Override
  @Nullable
  RedshiftTable getTable();

  @Override
  @Nullable
  default RedshiftTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default RedshiftTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends RedshiftTableColumn> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default RedshiftSchema getSchema() {
    // The table is read once, so the null check and the schema lookup use the same value.
    RedshiftTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * As a leaf, the column declares no family kinds, no families and no child elements.
   */
  @Override
  @NotNull 
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull 
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Zero is both the default and the value that exportProperties leaves out, so a column at
   * position 0 exports no Position entry.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull 
  default DataType getDataType() {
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

  @Override
  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Nullable
  default String getEncoding() {
    return null;
  }

  default boolean isDistKey() {
    return false;
  }

  default int getSortKeyOrder() {
    return 0;
  }

  /**
   * Each property is sent only when it differs from its default: zero for numbers, false for
   * flags, null for strings, and the shared constants for name and data type. For example, a
   * column with position 3, name "id" and every other getter at its default produces Position then
   * Name, and nothing else.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // The name is compared by reference, so only the NO_NAME constant itself counts as absent; a
    // null name is skipped too.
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
    // Both null and the NO_DATA_TYPE constant, compared by reference, count as no type and are not
    // exported.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
    long stateNumber = getStateNumber();
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
    String encoding = getEncoding();
    if (encoding != null) {
      consumer.accept("Encoding", PropertyConverter.export(encoding));
    }
    boolean distKey = isDistKey();
    if (distKey) {
      consumer.accept("DistKey", PropertyConverter.export(distKey));
    }
    // Any nonzero sort key order, negative ones included, is exported; 0 counts as unset.
    int sortKeyOrder = getSortKeyOrder();
    if (sortKeyOrder != 0) {
      consumer.accept("SortKeyOrder", PropertyConverter.export(sortKeyOrder));
    }
  }

  /**
   * Lists the names in the order exportProperties emits them, so the two must be kept in step when
   * a property is added.
   */
  @Override
  @NotNull 
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "StateNumber", "DefaultExpression", "Encoding", "DistKey", "SortKeyOrder");
  }
}
