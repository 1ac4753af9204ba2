/*
 * Models a column of a view as a leaf object. Its parent, major object and schema all come from
 * getView(), so a column without a view has no schema. Its own properties are position, name
 * flags, comment, data type and not-null flag, and their defaults mean unset. exportProperties
 * passes to the consumer only the non-default values, starting with Position, under the keys that
 * getPropertyNames lists in the same order.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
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

public interface DerbyViewColumn extends DerbyLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable DerbyView getView();

  @Override
  default @Nullable DerbyView getDbParent() {
    return getView();
  }

  @Override
  default @Nullable DerbyView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends DerbyViewColumn> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    // The schema is found through the owning view, so a column with no view gets null here.
    DerbyView view = getView();
    return view != null ? view.getSchema() : null;
  }

  /**
   * With getFamilies and getDbChildren, this makes the column a leaf with no child kinds or
   * children.
   */
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }


  // own props
  default short getPosition() {return 0;}
  /**
   * These defaults stand for unset values: position 0, null comment, the NO_DATA_TYPE constant and
   * false for not-null.
   */
  default @Nullable String getComment() {
    return null;
  }
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }
  default boolean isNotNull() {return false;}

  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // Position 0 counts as unset and is never exported. A column at position 3 writes Position
    // first, before Name.
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // The data type goes out only when it is present and is not the NO_DATA_TYPE default that
    // getDataType returns when nothing is set.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    // NotNull is written only when true. A nullable column named C at position 2 with a known type
    // gives Position, Name and DataType.
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }

  /**
   * Lists every key exportProperties can emit, in the same order with Position first, even when
   * this column has no value for some of them.
   */
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "DataType",
      "NotNull"
    );
  }
}
