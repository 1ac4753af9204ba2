/*
 * Declares the editable model of a Derby routine argument. It is a leaf in the model tree: its
 * parent is its routine, and its schema is reached through that routine. importProperties fills
 * the element from a map of string properties. Each value that is present is converted with
 * PropertyConverter and passed to the matching setter, and keys that are absent leave the current
 * value as it is.
 */
package com.intellij.database.model.derby;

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

public interface DerbyModArgument extends DerbyArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {

  @Override
  @NotNull DerbyModRoutine getRoutine();

  /**
   * The routine is reported as the parent, and getSchema below reaches the schema through the same
   * routine, so tree walks and schema lookup share one path.
   */
  @Override
  default @NotNull DerbyModRoutine getDbParent() {
    return getRoutine();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends DerbyModArgument> getParentFamily();

  @Override
  default @NotNull DerbyModSchema getSchema() {
    return getRoutine().getSchema();
  }

  /**
   * An argument holds no child families, so both the family list and the child iteration are empty
   * and a walk down the tree stops here.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {return Collections.emptyList();}

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {return JBIterable.empty();}


  @Override
  void setPosition(short pos);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setArgumentDirection(@NotNull DasArgument.Direction direction);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setDefaultExpression(@Nullable String expression);

  /**
   * All nine keys are read before any setter runs. A key that is missing or mapped to null skips
   * its setter, so a partial map updates only the fields it names. For example, a map holding only
   * Position and Name calls setPosition with the importShort result and setName with the
   * importString result, and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> props) {
    String pos = props.get("Position");
    String name = props.get("Name");
    String nameSurrogate = props.get("NameSurrogate");
    String nameScripted = props.get("NameScripted");
    String nameQuoted = props.get("NameQuoted");
    String comment = props.get("Comment");
    // ArgumentDirection and DataType are turned into typed values by their own converters before
    // reaching the setters, which take non-null arguments.
    String argumentDirection = props.get("ArgumentDirection");
    String dataType = props.get("DataType");
    String defaultExpression = props.get("DefaultExpression");
    if (pos != null) {
      setPosition(PropertyConverter.importShort(pos));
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
