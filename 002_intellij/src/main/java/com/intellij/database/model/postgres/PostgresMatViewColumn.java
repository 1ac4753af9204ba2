/*
 * Describes a column of a materialized view. It has no children of its own, and it reaches its
 * schema through the owning view from getMatView, which serves as both database parent and major
 * object. Its default getters give position 0, no comment, the NO_DATA_TYPE sentinel, nullable and
 * state 0. exportProperties writes a key only when the value differs from those defaults.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseLikeColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresMatViewColumn extends PostgresBaseLikeColumn, BasicColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  PostgresMatView getMatView();

  /**
   * Both parent accessors delegate to getMatView, so they are null together when the column has no
   * view.
   */
  @Override
  @Nullable
  default PostgresMatView getDbParent() {
    return getMatView();
  }

  @Override
  @Nullable
  default PostgresMatView getMajorObject() {
    return getMatView();
  }

  @Override
  @Nullable
  default PositioningNamingFamily<? extends PostgresMatViewColumn> getParentFamily() {
    return null;
  }

  /**
   * Walks up through the owning view; a column with no view yields null instead of throwing.
   */
  @Override
  @Nullable
  default PostgresSchema getSchema() {
    PostgresMatView matView = getMatView();
    return matView != null ? matView.getSchema() : null;
  }

  /**
   * A column is a leaf, so kinds, families and children are all empty.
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
   * Position 0 is both the default and the value that export omits, so an implementation that
   * never sets positions exports none.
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
    // Returns a sentinel rather than null, keeping the @NotNull contract.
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
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Example: a column at position 3 named id, marked not null, with no data type, emits
    // Position, Name and NotNull, in that order.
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
    // Skips both null and the NO_DATA_TYPE sentinel, which is what the default getDataType
    // returns.
    DataType dataType = getDataType();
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

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Same keys, in the same order, as exportProperties writes them.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "StateNumber");
  }
}
