/*
 * Models a column of a PostgreSQL view as a leaf in the database model tree, so it has no families
 * and no children of its own. Its parent, its major object and its schema are all reached through
 * getView, which means a column without a view has none of the three. The property getters default
 * to neutral values: position 0, no comment, the NO_DATA_TYPE sentinel, nullable, and state number
 * 0. exportProperties writes name/value pairs to a consumer and omits every value that still
 * equals its default.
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
import com.intellij.database.model.postgresbase.PostgresBaseViewColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Postgres View Column
 */
public interface PostgresViewColumn extends PostgresBaseViewColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull default ObjectKind getKind() {return ObjectKind.COLUMN;}

  @Nullable
  PostgresView getView();

  @Override
  @Nullable
  default PostgresView getDbParent() {return getView();}

  /**
   * The owning view serves both as the tree parent and as the major object.
   */
  @Override
  @Nullable
  default PostgresView getMajorObject() {return getView();}

  @Override
  @Nullable
  default PositioningNamingFamily<? extends PostgresViewColumn> getParentFamily() {return null;}

  /**
   * The schema is looked up through the view, so the result is null when there is no view, or when
   * the view itself reports no schema.
   */
  @Override
  @Nullable default PostgresSchema getSchema() {
    PostgresView view = getView();
    return view != null ? view.getSchema() : null;
  }

  /**
   * As a leaf, the column returns empty lists and an empty child iterable, which keeps the family
   * methods consistent with getDbChildren.
   */
  @Override
  @NotNull default List<ObjectKind> getFamilyKinds() {return Collections.emptyList();}

  @Override
  @NotNull default List<? extends Family<? extends BasicElement>> getFamilies() {return Collections.emptyList();}

  @Override
  @NotNull default JBIterable<? extends BasicElement> getDbChildren() {return JBIterable.empty();}

  @Override
  default short getPosition() {
    // A position of 0 is also the value that exportProperties treats as unset.
    return 0;
  }

  @Override
  @Nullable default String getComment() {return null;}

  @Override
  @NotNull default DataType getDataType() {return ModelConsts.NO_DATA_TYPE;}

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
    short $$position = getPosition();
    // For example, position 3 is exported as "Position", while 0 produces no entry.
    if ($$position != 0) {
      consumer.accept("Position", PropertyConverter.export($$position));
    }
    String $name = getName();
    // Uses a reference comparison with the NO_NAME sentinel, as the view does, so only that exact
    // instance is suppressed.
    if ($name != null && $name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export($name));
    }
    boolean $nameSurrogate = isNameSurrogate();
    if ($nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export($nameSurrogate));
    }
    boolean $nameScripted = isNameScripted();
    if ($nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export($nameScripted));
    }
    boolean $nameQuoted = isNameQuoted();
    if ($nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export($nameQuoted));
    }
    String $comment = getComment();
    if ($comment != null) {
      consumer.accept("Comment", PropertyConverter.export($comment));
    }
    DataType $dataType = getDataType();
    // Both null and the NO_DATA_TYPE sentinel mean no type, and neither is exported.
    if ($dataType != null && $dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export($dataType));
    }
    boolean $isNotNull = isNotNull();
    // The flag is exported only when the column is NOT NULL; a nullable column leaves no entry.
    if ($isNotNull) {
      consumer.accept("NotNull", PropertyConverter.export($isNotNull));
    }
    long $stateNumber = getStateNumber();
    // A state number of 0 is the default and is omitted.
    if ($stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export($stateNumber));
    }
  }

  @Override
  @NotNull default List<String> getPropertyNames() {
    // Ordered list of the property names for a view column, following the same order in which
    // exportProperties emits them.
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "DataType",
      "NotNull",
      "StateNumber");
  }
}
