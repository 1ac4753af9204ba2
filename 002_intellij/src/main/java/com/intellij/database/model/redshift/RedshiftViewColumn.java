/*
 * Describes a column of a Redshift view as a leaf element that reaches its view, schema and major
 * object through getView, the only abstract method declared here. The type has no families or
 * children. Its position, comment, data type, nullability and state number default to empty
 * values. exportProperties walks the same properties in the order getPropertyNames lists them, and
 * forwards only those that differ from their default.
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
import com.intellij.database.model.postgresbase.PostgresBaseViewColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftViewColumn extends PostgresBaseViewColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * getDbParent, getMajorObject and getSchema all derive from this accessor, so a column with no
   * view has no parent, major object or schema.
   */
  @Nullable
  RedshiftView getView();

  @Override
  @Nullable
  default RedshiftView getDbParent() {
    return getView();
  }

  @Override
  @Nullable
  default RedshiftView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends RedshiftViewColumn> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default RedshiftSchema getSchema() {
    // A column detached from any view has no schema; otherwise the view's own schema is returned.
    RedshiftView view = getView();
    return view != null ? view.getSchema() : null;
  }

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
   * Zero is both the default and the value exportProperties omits, so a column at position 0
   * exports no Position entry.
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

  /**
   * Follows the same rules as the table column's export, but without the encoding, dist key and
   * sort key entries. For example, a column with NotNull true, StateNumber 7 and every other
   * getter at its default sends NotNull, then StateNumber.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // The name is compared by reference, so only the NO_NAME constant itself, or null, is left
    // out.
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
    // The constant is compared by reference, so only the shared NO_DATA_TYPE instance, or null, is
    // left out.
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
  }

  /**
   * Kept in the same order as the export above, so both must change together when a property is
   * added.
   */
  @Override
  @NotNull 
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "StateNumber");
  }
}
