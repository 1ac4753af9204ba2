/*
 * Models a routine argument in a Sybase database model as a named, ordered leaf whose parent is
 * its routine. getDbParent delegates to getRoutine, and families and children are always empty.
 * Attribute getters return defaults: position 0, no comment, direction IN, NO_DATA_TYPE and no
 * default expression. exportProperties writes a property only when its value differs from that
 * default. getPropertyNames lists the same keys in the same order, so the two must change
 * together.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  @Override
  SybaseRoutine getRoutine();

  @Nullable
  @Override
  default SybaseRoutine getDbParent() {
    // Returns null when the argument has no routine; unlike the check and column types in this
    // document, no schema or major object is derived here.
    return getRoutine();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends SybaseArgument> getParentFamily() {
    // A null parent family means the argument is located through its routine, not through a family
    // collection.
    return null;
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
   * Position in the parent collection
   */
  @Override
  default short getPosition() {
    // Zero is the unset marker for exportProperties, so a default argument never exports a
    // Position.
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
    // IN is the default direction, and exportProperties skips it, so only OUT-style directions
    // reach the consumer.
    return DasArgument.Direction.IN;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Nullable
  @Override
  default String getDefaultExpression() {
    // A null default expression is the unset state and is not exported.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Position in the parent collection
    short position = getPosition();
    if (position != 0)       consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // The comparison is by reference against the NO_NAME sentinel, so only that exact instance is
    // suppressed.
    if (name != null && name != ModelConsts.NO_NAME)       consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate)       consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted)       consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted)       consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null)       consumer.accept("Comment", PropertyConverter.export(comment));
    DasArgument.Direction argumentDirection = getArgumentDirection();
    // Example: an argument returning an OUT-like direction exports ArgumentDirection, while one
    // returning IN or null exports nothing for this key.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN)       consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE)       consumer.accept("DataType", PropertyConverter.export(dataType));
    String defaultExpression = getDefaultExpression();
    // With every getter left at its default, only the name-related entries can be emitted.
    if (defaultExpression != null)       consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The keys follow the emission order of exportProperties, with ArgumentDirection between
    // Comment and DataType.
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ArgumentDirection",
      "DataType",
      "DefaultExpression"
    );
  }
}
