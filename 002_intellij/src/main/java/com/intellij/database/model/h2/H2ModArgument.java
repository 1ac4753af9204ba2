/*
 * Defines the modifiable view of an H2 routine argument. It ties the argument to its owning
 * routine for parent and schema lookups, makes it a leaf with no child families, and restores its
 * state from a string property map. Parent navigation goes from argument to routine to schema, so
 * both getDbParent and getSchema come from getRoutine.
 */
package com.intellij.database.model.h2;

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

public interface H2ModArgument extends H2Argument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  H2ModRoutine getRoutine();

  /**
   * The model parent is the routine itself, so getDbParent and getRoutine return the same object.
   */
  @Override
  default @NotNull H2ModRoutine getDbParent() {
    return getRoutine();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends H2ModArgument> getParentFamily();

  @Override
  default @NotNull H2ModSchema getSchema() {
    return getRoutine().getSchema();
  }

  /**
   * No families and no children: an argument is a leaf in the model tree, and both methods return
   * empty results rather than null.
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
   * Each key is looked up by its exact spelling. A missing key, or one mapped to null, skips its
   * setter and leaves the current value as it is. For example, a map holding only "Name" and
   * "Comment" calls setName and setComment and nothing else.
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

    // Setters run in this fixed order, position first, and each raw string passes through the
    // matching PropertyConverter import method before it reaches its setter.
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
