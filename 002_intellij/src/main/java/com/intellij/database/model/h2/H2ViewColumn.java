/*
 * Describes a column of an H2 view as a leaf node of the database model. Its parent and major
 * object are both the view returned by getView, and its schema is taken from that view, so a
 * column with no view reports no schema. It has no families and no children. The default getters
 * describe an empty column, and exportProperties writes only the values that differ from those
 * defaults, in the order getPropertyNames lists them.
 */
package com.intellij.database.model.h2;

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

public interface H2ViewColumn extends H2LikeColumn, BasicColumn, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  H2View getView();

  @Override
  @Nullable
  default H2View getDbParent() {
    return getView();
  }

  @Override
  @Nullable
  default H2View getMajorObject() {
    return getView();
  }

  @Override
  @Nullable
  default PositioningNamingFamily<? extends H2ViewColumn> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default H2Schema getSchema() {
    H2View view = getView();
    return view != null ? view.getSchema() : null;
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
   * Zero is the default that exportProperties treats as unset, so a column left at position zero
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

  /**
   * Each property reaches the consumer only when it differs from its default; for example,
   * position 3 and name ID with everything else left at its default yield exactly two calls,
   * Position then Name.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself, compared by identity
    // rather than by equals.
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
    // Both null and the NO_DATA_TYPE constant count as no type, so the value the default
    // getDataType returns is never exported.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType",
                         "NotNull");
  }
}
