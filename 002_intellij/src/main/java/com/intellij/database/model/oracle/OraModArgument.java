/*
 * Describes the modifiable form of an Oracle routine argument, which sits as a leaf under its
 * routine. getDbParent resolves to the routine through getRoutine. getFamilies and getDbChildren
 * report nothing nested. importProperties copies string-valued properties from a map into the
 * setters, and reportNull turns a broken @NotNull contract into an exception.
 */
package com.intellij.database.model.oracle;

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

public interface OraModArgument extends OraArgument, BasicModArgument, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  OraModRoutine getRoutine();

  @Override
  @NotNull
  default OraModRoutine getDbParent() {
    // The model parent is the owning routine; if getRoutine yields null, the result is an
    // IllegalStateException naming getDbParent.
    OraModRoutine routine = getRoutine();
    if (routine == null) reportNull(0);
    return routine;
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends OraModArgument> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // An argument owns no families, and below it no children, so both views are empty.
    List list = Collections.emptyList();
    if (list == null) reportNull(1);
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    JBIterable iterable = JBIterable.empty();
    if (iterable == null) reportNull(2);
    return iterable;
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

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map throws IllegalArgumentException here, before any key is read, so no setter runs.
    if (properties == null) reportNull(3);
    // Every key is read first; a key that is absent or mapped to null gives null, and the matching
    // property is left as it was.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String argumentDirection = properties.get("ArgumentDirection");
    String dataType = properties.get("DataType");
    String defaultExpression = properties.get("DefaultExpression");
    // Setters run in this fixed order, each after its value is converted; if a conversion throws,
    // the setters already called keep their effect.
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

  private static void reportNull(int n) {
    boolean isParameter = n == 3;
    String format = isParameter
                    ? "Argument for @NotNull parameter '%s' of %s.%s must not be null"
                    : "@NotNull method %s.%s must not return null";
    Object[] args = new Object[isParameter ? 3 : 2];
    args[0] = isParameter ? "properties" : "com/intellij/database/model/oracle/OraModArgument";
    // Case 0, and any unlisted number, falls to default and names getDbParent; n = 1 gives
    // "@NotNull method com/intellij/database/model/oracle/OraModArgument.getFamilies must not
    // return null".
    switch (n) {
      case 1:
        args[1] = "getFamilies";
        break;
      case 2:
        args[1] = "getDbChildren";
        break;
      case 3:
        args[1] = "com/intellij/database/model/oracle/OraModArgument";
        break;
      default:
        args[1] = "getDbParent";
        break;
    }
    if (isParameter) args[2] = "importProperties";
    String message = String.format(format, args);
    throw isParameter ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
}
