/*
 * Describes a modifiable routine argument: a leaf whose parent is the inner routine that owns it
 * and which lives in a parent family that both positions and names its members. The setters
 * declared here are the write side of the argument's properties. importProperties restores them
 * from a map of string values, parsing each through PropertyConverter before handing it to the
 * matching setter.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Narrows getInnerRoutine and getDbParent to the modifiable routine type, both declared not-null
 * here.
 */
public interface GenericModArgument extends GenericArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  /**
   * The {@link GenericModInnerRoutine} containing this parameter.
   */
  @NotNull
  @Override
  GenericModInnerRoutine getInnerRoutine();

  /**
   * Always the same object that being wrapped by the {@link GenericArgument#getInnerRoutine()}.
   */
  @NotNull
  @Override
  default GenericModInnerRoutine getDbParent() {
    return getInnerRoutine();
  }

  /**
   * The parent family positions and names its members, which matches the setPosition and setName
   * calls made on import.
   */
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends GenericModArgument> getParentFamily();

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * This is a leaf object. Always empty.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * The position of this argument in the routine.
   */
  @Override
  void setPosition(short position);

  /**
   * The code comment if any.
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Data flow direction of the argument.
   */
  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection);

  /**
   * The data type of the argument.
   */
  @Override
  void setDataType(@NotNull DataType dataType);

  /**
   * The default value expression.
   */
  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * Only keys present in the map are applied, and an absent key leaves the current value
   * untouched. For example, a map holding only Name and Position calls setPosition and setName and
   * nothing else. All values are read before any setter runs, and they are applied with position
   * first and default expression last.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String argumentDirection = properties.get("ArgumentDirection");
    // Only the DataType key is read here; importDataType turns its text into a DataType.
    String dataType_or_type = properties.get("DataType");
    String defaultExpression = properties.get("DefaultExpression");

    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (argumentDirection != null) setArgumentDirection(PropertyConverter.importDasArgumentDirection(argumentDirection));
    if (dataType_or_type != null) setDataType(PropertyConverter.importDataType(dataType_or_type));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
