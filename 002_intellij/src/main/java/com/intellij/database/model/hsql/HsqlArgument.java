/*
 * Describes an argument of an HSQLDB routine as a leaf node of the database model. Its parent is
 * the routine from getRoutine, and its schema is read through that routine, giving null when the
 * argument has no routine. It has no families and no children. The default getters describe an
 * unnamed IN argument with no type, comment or default expression, and exportProperties writes
 * only the values that differ from these defaults, in the order getPropertyNames gives.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable
  HsqlRoutine getRoutine();

  @Override
  @Nullable
  default HsqlRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @Nullable
  default PositioningNamingFamily<? extends HsqlArgument> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default HsqlSchema getSchema() {
    HsqlRoutine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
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
   * Position zero means unset, and exportProperties omits Position for it.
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

  /**
   * IN is the default direction, so exportProperties writes ArgumentDirection only for any other
   * direction.
   */
  @NotNull
  @Override
  default DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }

  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  /**
   * The checks run in the fixed order of getPropertyNames; an argument at position 2 named p, with
   * every other value left at its default, yields just Position and then Name.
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
    DasArgument.Direction direction = getArgumentDirection();
    // Null and IN are both treated as the default direction and produce no entry.
    if (direction != null && direction != DasArgument.Direction.IN) {
      consumer.accept("ArgumentDirection", PropertyConverter.export(direction));
    }
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    String defaultExpression = getDefaultExpression();
    // Only a non-null default expression is exported.
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  /**
   * Lists the nine property names in the same order that exportProperties emits them, including
   * those it skips when they hold default values.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection",
                         "DataType", "DefaultExpression");
  }
}
