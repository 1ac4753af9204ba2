/*
 * Models an argument of a DB2 routine as a named, positioned leaf. Its parent and schema come from
 * the routine it belongs to, and it has no child families or children. Each property getter
 * defaults to an unset value: position 0, direction IN, no data type, and null comment and default
 * expression. exportProperties writes a property to the consumer only when it differs from that
 * default. It uses the names, and the order, that getPropertyNames lists.
 */
package com.intellij.database.model.db2;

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

public interface Db2Argument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  @Override
  Db2Routine getRoutine();

  @Nullable
  @Override
  default Db2Routine getDbParent() {
    // The routine is the tree parent, so walking up from an argument reaches its routine.
    return getRoutine();
  }

  @Nullable
  @Override
  default @NotNull PositioningNamingFamily<? extends Db2Argument> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default Db2Schema getSchema() {
    // The schema is two steps up; an argument with no routine has no schema.
    Db2Routine routine = getRoutine();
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

  @Override
  default short getPosition() {
    // Export treats 0 as unset and leaves Position out.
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
    // IN is the default, so export writes ArgumentDirection only for other values.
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
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // Each property is written only when it differs from its default, so an argument named A with
    // all other values at their defaults exports only Name.
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // The NO_NAME sentinel is compared by reference and counts as no name.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // The three name flags are written only when true.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DasArgument.Direction argumentDirection = getArgumentDirection();
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Must match exportProperties in both names and order.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
