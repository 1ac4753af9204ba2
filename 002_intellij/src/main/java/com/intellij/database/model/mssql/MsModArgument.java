/*
 * Mutable argument of an MSSQL routine; the routine is its db parent and also supplies its schema.
 * It sits in a positioning naming family and has no children. Setters cover position, comment,
 * direction, data type and default expression. importProperties applies whichever of nine named
 * properties are present in a string map.
 */
package com.intellij.database.model.mssql;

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

public interface MsModArgument extends MsArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  MsModRoutine getRoutine();

  /**
   * Parent is the owning routine, which getRoutine declares non-null.
   */
  @Override
  default @NotNull MsModRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends MsModArgument> getParentFamily();

  /**
   * By default it delegates to the routine, so an argument reports its routine's schema and has
   * none of its own.
   */
  @Override
  default @NotNull MsModSchema getSchema() {
    return getRoutine().getSchema();
  }

  /**
   * Arguments are leaves: no families and no children.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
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
   * Reads Position, the name and its three flags, Comment, ArgumentDirection, DataType and
   * DefaultExpression; no ObjectId is read for arguments. A map holding only Position and Name
   * calls setPosition with the importShort result and then setName, and leaves everything else
   * untouched.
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
    String dataType = properties.get("DataType");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) setPosition(PropertyConverter.importShort(position));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    // Direction text is turned into a DasArgument.Direction by its own dedicated converter.
    if (argumentDirection != null) setArgumentDirection(PropertyConverter.importDasArgumentDirection(argumentDirection));
    if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));
    if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression));
  }
}
