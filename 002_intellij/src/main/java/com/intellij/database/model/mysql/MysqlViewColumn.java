/*
 * Models a column of a MySQL view as a leaf with no child families. Its parent and its major
 * object are both the owning view, and its schema is taken from that view. The defaults are
 * position 0, no comment, NO_DATA_TYPE, nullable and no default expression. exportProperties
 * writes only the values that differ from these defaults, in the order given by getPropertyNames.
 */
package com.intellij.database.model.mysql;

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

@SuppressWarnings({"VisibilityModifier", "NullableProblems", "SpellCheckingInspection", "UnusedDeclaration"})
public interface MysqlViewColumn extends MysqlLikeColumn, BasicColumn, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  MysqlView getView();

  // Delegates to getView, so the parent is null whenever the column has no view.
  @Override
  default @Nullable MysqlView getDbParent() {
    return getView();
  }

  @Override
  default @Nullable MysqlView getMajorObject() {
    return getView();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends MysqlViewColumn> getParentFamily() {
    return null;
  }

  // Returns null when there is no view; otherwise it returns the view's own schema, which may
  // itself be null.
  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlView p = getView();
    return p != null ? p.getSchema() : null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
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

  // exportProperties also treats 0 as absent, so a column whose position is 0 produces no Position
  // entry.
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  // exportProperties recognises NO_DATA_TYPE by reference and omits it.
  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  // Emits entries in this order: Position, the name and its three flags, Comment, DataType,
  // NotNull, then DefaultExpression, each only when it is non-default. For example, position 3,
  // name "id" and isNotNull true, with everything else at its default, yield Position, Name,
  // NotNull.
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short $position = getPosition();
    if ($position != 0) {
      consumer.accept("Position", PropertyConverter.export($position));
    }
    String $name = getName();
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
    // The entry is skipped both for null and for the NO_DATA_TYPE constant itself, because the
    // check compares references.
    if ($dataType != null && $dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export($dataType));
    }
    boolean $notNull = isNotNull();
    if ($notNull) {
      consumer.accept("NotNull", PropertyConverter.export($notNull));
    }
    String $defaultExpression = getDefaultExpression();
    if ($defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export($defaultExpression));
    }
  }

  // Keep this order in step with exportProperties, since it lists exactly the keys that method can
  // write.
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull", "DefaultExpression");
  }
}
