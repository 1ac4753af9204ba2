/*
 * Describes a column of an HSQL view in the database model, mirroring table columns but owned by a
 * view through getView. Parent, major object and schema all come from that view, and the column
 * has no families or children. Default methods return neutral values, which exportProperties
 * treats as absent when it hands name/value pairs to a consumer in the order getPropertyNames
 * lists.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlViewColumn extends HsqlLikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * Unlike getTable on table columns this is not an override; every upward lookup in this
   * interface goes through it.
   */
  @Nullable
  HsqlView getView();

  @Nullable
  @Override
  default HsqlView getDbParent() {
    return getView();
  }

  @Nullable
  @Override
  default HsqlView getMajorObject() {
    return getView();
  }

  @Nullable
  @Override
  default @NotNull PositioningNamingFamily<? extends HsqlViewColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default HsqlSchema getSchema() {
    // A column without a view, or a view without a schema, gives null here.
    final HsqlView view = getView();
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
   * Position 0 doubles as the unset value, so exportProperties never emits Position for it.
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

  /**
   * Same pattern as table columns but without SequenceIdentity or DefaultExpression. For a column
   * at position 1 with a name and a data type and nothing else set, the consumer receives
   * Position, Name and DataType.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant suppresses the Name pair.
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
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Order matches the emission order in exportProperties and must be kept in step with it.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
