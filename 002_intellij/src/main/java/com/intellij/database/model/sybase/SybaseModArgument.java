/*
 * Describes the modifiable form of a Sybase routine argument. Its parent is always the routine
 * from getRoutine, it has no child families or children, and it declares setters for position,
 * comment, direction, data type and default expression. importProperties is the reverse of
 * property export: it reads named string values from a map and passes each one that is present,
 * after conversion, to its setter.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModArgument extends SybaseArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  SybaseModRoutine getRoutine();

  @NotNull
  @Override
  default SybaseModRoutine getDbParent() {
    return getRoutine();
  }

  /**
   * Unlike the defaults in the read-only index and key types, the parent family here is abstract
   * and must not be null.
   */
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModArgument> getParentFamily();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * Reads all nine keys first, then applies the present ones in a fixed order. A key missing from
   * the map, or mapped to null, leaves that property unchanged. For example, a map holding only
   * Position and Name calls only setPosition and setName, with the values converted by
   * PropertyConverter.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    final String position = properties.get("Position");
    final String name = properties.get("Name");
    final String nameSurrogate = properties.get("NameSurrogate");
    final String nameScripted = properties.get("NameScripted");
    final String nameQuoted = properties.get("NameQuoted");
    final String comment = properties.get("Comment");
    final String argumentDirection = properties.get("ArgumentDirection");
    final String dataType = properties.get("DataType");
    final String defaultExpression = properties.get("DefaultExpression");
    // Each conversion runs only for a present value, so no PropertyConverter import method is
    // called with null.
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (argumentDirection != null) setArgumentDirection(PropertyConverter.importDasArgumentDirection(argumentDirection));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
