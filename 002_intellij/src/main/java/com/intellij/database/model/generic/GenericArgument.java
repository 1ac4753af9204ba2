/*
 * Describes a routine argument as a childless leaf whose parent is the inner routine returned by
 * getInnerRoutine. Its other properties have defaults: position 0, no comment, direction IN, the
 * NO_DATA_TYPE placeholder and no default expression. exportProperties walks these values in a
 * fixed order and passes to the consumer only those that differ from the defaults, under the key
 * names that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.generic;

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

public interface GenericArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  /**
   * @see #getDbParent()
   */
  @Nullable
  GenericInnerRoutine getInnerRoutine();

  /**
   * The database-level parent is the inner routine, so both are null together.
   */
  @Nullable
  @Override
  default GenericInnerRoutine getDbParent() {
    return getInnerRoutine();
  }

  /**
   * No parent family is reported, so navigating upward through families from an argument yields
   * null.
   */
  @Override
  @Nullable
  default PositioningNamingFamily<? extends GenericArgument> getParentFamily() {
    return null;
  }

  /**
   * Arguments hold no child families, kinds or database children, so the three methods below
   * return empty values rather than null.
   */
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
   * Zero is both the default and the value exportProperties treats as absent, so an argument
   * without a position exports no Position key.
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

  @NotNull
  @Override
  default DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  @Nullable
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Example: an argument named x with every other property at its default yields a single call,
    // accept("Name", ...); a position of 2 adds a Position entry before it.
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // Null and the NO_NAME constant both mean no name, so neither is exported.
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
    DasArgument.Direction argumentDirection = getArgumentDirection();
    // IN is the default direction and is left out; any other direction is exported.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) {
      consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    }
    DataType dataType = getDataType();
    // The NO_DATA_TYPE placeholder returned by the default getDataType counts as absent.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // These keys match the ones exportProperties can emit, in the same order.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
