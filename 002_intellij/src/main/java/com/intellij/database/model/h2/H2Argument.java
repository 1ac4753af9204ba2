/*
 * Models a routine argument in the H2 database model as a leaf element whose parent is its
 * routine, and it reaches its schema through that routine. getRoutine is the only method declared
 * here without a body; every other member is a default that an implementation may override.
 * exportProperties writes a property to the consumer only when its value differs from these
 * defaults, using the keys listed by getPropertyNames in the same order.
 */
package com.intellij.database.model.h2;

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

/**
 * A routine argument.
 * Please refer to {@link BasicArgument} class description for more details.
 */
public interface H2Argument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  /**
   * Formal element kind describing the given element instance.
   */
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  /**
   * May return null for an argument not attached to a routine, in which case getDbParent and
   * getSchema also return null.
   */
  @Nullable
  @Override
  H2Routine getRoutine();

  @Nullable
  @Override
  default H2Routine getDbParent() {
    return getRoutine();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends H2Argument> getParentFamily() {
    // No positioning naming family is given by default, so the argument is not placed in any
    // family unless an implementation overrides this.
    return null;
  }

  @Nullable
  @Override
  default H2Schema getSchema() {
    // The schema comes from the owning routine rather than being stored on the argument.
    H2Routine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Empty kinds and families match the BasicLeaf contract, since an argument holds no child
    // elements.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * Returns stub element children.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Zero is also the value that exportProperties treats as unset, so an argument that keeps this
    // default exports no Position entry.
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DasArgument.Direction getArgumentDirection() {
    // IN is both the default direction and the one exportProperties skips, so only other
    // directions are written out.
    return DasArgument.Direction.IN;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    // This is the NO_DATA_TYPE constant that exportProperties compares against by identity, so the
    // default produces no DataType entry.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  @Override
  default String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each value is compared with its default and skipped when equal. For example, position 2,
    // name "x", direction IN and no data type export just Position and Name.
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }

    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself, which is checked with
    // != rather than equals.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    // The boolean naming flags are written only when true, because false is their default.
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
    // The null check also covers overrides that return null despite the @NotNull annotation.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) {
      consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    }

    DataType dataType = getDataType();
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
    // Lists every key exportProperties can emit, in emission order, so a new property has to be
    // added in both places.
    return Arrays.asList("Position",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "ArgumentDirection",
                         "DataType",
                         "DefaultExpression");
  }
}
