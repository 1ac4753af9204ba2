/*
 * Mutable view of a MySQL routine argument. Its parent and schema are taken from the owning
 * routine, and it has no child families or children of its own. importProperties reads a map keyed
 * by property name. It converts each present entry through PropertyConverter and passes it to the
 * matching setter, so absent keys leave the current value as it was.
 */
package com.intellij.database.model.mysql;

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
 * @see MysqlArgument
 */
public interface  MysqlModArgument extends MysqlArgument,
                                           BasicModArgument,
                                           BasicModArrangedElement,
                                           BasicModNamedElement {

  @Override
  @NotNull MysqlModRoutine getRoutine();

  /**
   * The routine is the tree parent, so upward navigation always goes through getRoutine.
   */
  @Override
  default @NotNull MysqlModRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends MysqlModArgument> getParentFamily();

  /**
   * The schema is not stored here; it is looked up through the routine on each call.
   */
  @Override
  default @NotNull MysqlModSchema getSchema() {
    return getRoutine().getSchema();
  }

  /**
   * Arguments are leaves: both hierarchy queries return empty values.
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
   * Only keys present in the map with a non-null value are applied. For example, a map holding
   * just Name and Position calls only setPosition and setName, and leaves direction, data type,
   * comment and default expression untouched.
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

    // Setters run in a fixed order, with position first. If a conversion throws, the import stops
    // partway and the setters already called keep their effect.
    if (position != null) {
      setPosition(PropertyConverter.importShort(position));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (argumentDirection != null) {
      // Each value is converted to the setter's type before the call: a direction, a DataType, a
      // boolean or a string.
      setArgumentDirection(PropertyConverter.importDasArgumentDirection(argumentDirection));
    }
    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
