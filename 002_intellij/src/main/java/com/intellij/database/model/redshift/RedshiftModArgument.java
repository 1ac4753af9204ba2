/*
 * Defines the editable form of a routine argument in the Redshift model, tying it to its owning
 * routine and filling its settings from a string map. Both the parent and the schema are reached
 * through getRoutine, so an argument's schema is always its routine's schema. The argument is a
 * leaf with no families and no children. importProperties reads up to eight keys, converts each
 * present value with PropertyConverter and passes it to the matching setter, leaving a setting
 * untouched when its key is absent.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftModArgument extends RedshiftArgument, PostgresBaseModArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModRoutine getRoutine();

  /**
   * Returning getRoutine keeps the generic parent lookup and the typed routine accessor pointing
   * at the same object.
   */
  @Override
  default @NotNull RedshiftModRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends RedshiftModArgument> getParentFamily();

  @Override
  default @NotNull RedshiftModSchema getSchema() {
    return getRoutine().getSchema();
  }

  /**
   * An argument owns no nested element families, so this list is empty, and getDbChildren below is
   * empty to match.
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
  default void importProperties(@NotNull Map<String, String> properties) {
    // Keys are looked up by exact spelling, so a differently cased key such as "position" is
    // ignored.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String argumentDirection = properties.get("ArgumentDirection");
    String dataType = properties.get("DataType");
    // A setter runs only when its key is present, so a map holding just "Name" renames the
    // argument and keeps its position, direction and data type as they were.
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
  }
}
