/*
 * Mutable form of an HSQL routine argument that belongs to a modifiable routine. Parent and schema
 * are both reached through getRoutine, which is declared non-null, so getSchema needs no null
 * check. It has no child families or children. importProperties reads nine named string values
 * from a map and passes each present one through the matching PropertyConverter import to the
 * corresponding setter.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlModArgument extends HsqlArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  HsqlModRoutine getRoutine();

  @NotNull
  @Override
  default HsqlModRoutine getDbParent() {
    return getRoutine();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends HsqlModArgument> getParentFamily();

  @NotNull
  @Override
  default HsqlModSchema getSchema() {
    return getRoutine().getSchema();
  }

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
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction aDirection);

  @Override
  void setDataType(@NotNull DataType val);

  @Override
  void setDefaultExpression(@Nullable String value);

  /**
   * All keys are read up front, then applied in a fixed order starting with Position; a key
   * missing from the map leaves that field unchanged rather than resetting it, and keys not listed
   * here are ignored. A map holding only Name and DataType calls setName and then setDataType and
   * nothing else. If a later conversion throws, setters already called keep their effect, since
   * nothing here undoes them.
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
