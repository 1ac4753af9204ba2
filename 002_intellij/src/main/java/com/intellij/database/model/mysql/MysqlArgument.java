/*
 * Models an argument of a stored routine as a leaf element of the database model, taking its
 * parent, major object and schema from getRoutine(). Besides the name flags, it carries position,
 * comment, direction, data type and default expression, each with a default that means unset.
 * exportProperties walks these in the fixed order named by getPropertyNames and hands each
 * non-default value, converted to a string by PropertyConverter, to the supplied consumer.
 */
package com.intellij.database.model.mysql;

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

public interface MysqlArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  /**
   * The routine owning this argument; getDbParent, getMajorObject and getSchema all delegate to
   * it, so they return null together when it is null.
   */
  @Nullable
  @Override
  MysqlRoutine getRoutine();

  @Nullable
  @Override
  default MysqlRoutine getDbParent() {
    return getRoutine();
  }

  @Nullable
  default MysqlRoutine getMajorObject() {
    return getRoutine();
  }


  @Nullable
  @Override
  default PositioningNamingFamily<? extends MysqlArgument> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default MysqlSchema getSchema() {
    // Null-safe lookup of the schema through the routine; an argument without a routine has no
    // schema.
    MysqlRoutine table = getRoutine();
    return table != null ? table.getSchema() : null;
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
    // IN is the default direction and exportProperties omits it, so only a direction other than IN
    // appears among the exported properties.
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
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Properties are written in a fixed order and only when non-default; e.g. an argument at
    // position 2 named x with direction IN and no data type yields only Position and Name, while
    // the same argument with any other direction also yields ArgumentDirection.
    short _position = getPosition();
    if (_position != 0) nameValueConsumer.accept("Position", PropertyConverter.export(_position));
    String _name = getName();
    if (_name != null && _name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(_name));
    boolean _nameSurrogate = isNameSurrogate();
    if (_nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(_nameSurrogate));
    boolean _nameScripted = isNameScripted();
    if (_nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(_nameScripted));
    boolean _nameQuoted = isNameQuoted();
    if (_nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(_nameQuoted));
    String _comment = getComment();
    if (_comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(_comment));
    DasArgument.Direction _argumentDirection = getArgumentDirection();
    if (_argumentDirection != null && _argumentDirection != DasArgument.Direction.IN)
      nameValueConsumer.accept("ArgumentDirection", PropertyConverter.export(_argumentDirection));
    DataType _dataType = getDataType();
    if (_dataType != null && _dataType != ModelConsts.NO_DATA_TYPE)
      nameValueConsumer.accept("DataType", PropertyConverter.export(_dataType));
    String _defaultExpression = getDefaultExpression();
    // Only a null default expression is treated as absent; no other value is filtered out here.
    if (_defaultExpression != null)
      nameValueConsumer.accept("DefaultExpression", PropertyConverter.export(_defaultExpression));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists the nine keys exportProperties can emit, in the order it emits them.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
