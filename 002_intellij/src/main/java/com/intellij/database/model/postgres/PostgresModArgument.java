/*
 * Describes a modifiable routine argument. Its parent and schema come from the owning routine, it
 * has no children, and it declares setters for position, comment, direction, data type and default
 * expression. importProperties reverses an export: it reads named string properties, converts each
 * through PropertyConverter and calls the matching setter. The result is a partial update of the
 * argument.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModArgument;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModArgument extends PostgresArgument,
                                             PostgresBaseModArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  PostgresModRoutine getRoutine();

  @Override
  @NotNull
  default PostgresModRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModArgument> getParentFamily();

  @Override
  @NotNull
  default PostgresModSchema getSchema() {
    return getRoutine().getSchema();
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction direction);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
   * An empty map is allowed and changes nothing, since every setter is guarded by its own null
   * check.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All values are read up front; an absent key gives null, its setter is skipped and the
    // current value stays unchanged.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String argumentDirection = properties.get("ArgumentDirection");
    String dataType = properties.get("DataType");
    String defaultExpression = properties.get("DefaultExpression");
    // Example: properties {Position=2, Name=x} call setPosition with the short converted from 2
    // and then setName with x; comment, direction, data type and the rest keep their previous
    // values.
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
    // Setters run in this fixed order whatever the map's iteration order, because each key is
    // looked up by name.
    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (defaultExpression != null) {
      setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
