/*
 * Defines the editable form of a Postgres operator in the model. An operator sits under a schema,
 * which is also its tree parent, and has no child elements of its own. Besides the common comment
 * and state number, it declares setters for the operator kind, the called routine's name, and the
 * left, right and result data types. importProperties fills all of these, plus object id and
 * naming flags, from a string map keyed by property name.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModOperator;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModOperator extends PostgresOperator, PostgresBaseModOperator, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    // The tree parent is the schema, and a null from getSchema is turned into
    // IllegalStateException here.
    @Nullable PostgresModSchema t = getSchema();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getDbParent"));
    return t;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModOperator> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Operators are leaves, so the family list is empty and immutable.
    @Nullable List<? extends ModFamily<? extends BasicModElement>> t = Collections.emptyList();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getFamilies"));
    return t;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // No children, consistent with the empty family list.
    @Nullable JBIterable<? extends BasicModElement> t = JBIterable.empty();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModOperator", "getDbChildren"));
    return t;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  /**
   * The kind and the three data types are declared non-null, while the call routine name may be
   * null.
   */
  @Override
  void setOperatorKind(@NotNull PostgresOperatorKind kind);

  @Override
  void setCallRoutineName(@Nullable String callRoutineName);

  @Override
  void setLeftType(@NotNull DataType leftType);

  @Override
  void setRightType(@NotNull DataType rightType);

  @Override
  void setResultType(@NotNull DataType resultType);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModOperator", "importProperties"));
    // All twelve keys are read up front, and each value stays null when its key is absent.
    @Nullable String objectId = properties.get("ObjectId");
    @Nullable String name = properties.get("Name");
    @Nullable String nameSurrogate = properties.get("NameSurrogate");
    @Nullable String nameScripted = properties.get("NameScripted");
    @Nullable String nameQuoted = properties.get("NameQuoted");
    @Nullable String comment = properties.get("Comment");
    @Nullable String stateNumber = properties.get("StateNumber");
    @Nullable String operatorKind = properties.get("OperatorKind");
    @Nullable String callRoutineName = properties.get("CallRoutineName");
    @Nullable String leftType = properties.get("LeftType");
    @Nullable String rightType = properties.get("RightType");
    @Nullable String resultType = properties.get("ResultType");
    // Only present keys trigger a setter, so a partial map updates just those attributes. For
    // example, a map with LeftType and ResultType converts both through importDataType and calls
    // setLeftType then setResultType, leaving kind, routine name and right type untouched.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (stateNumber != null) setStateNumber(PropertyConverter.importLong(stateNumber));
    // The operator kind string is turned into a PostgresOperatorKind by its own converter rather
    // than a plain string import.
    if (operatorKind != null) setOperatorKind(PropertyConverter.importPostgresOperatorKind(operatorKind));
    if (callRoutineName != null) setCallRoutineName(PropertyConverter.importString(callRoutineName));
    if (leftType != null) setLeftType(PropertyConverter.importDataType(leftType));
    if (rightType != null) setRightType(PropertyConverter.importDataType(rightType));
    if (resultType != null) setResultType(PropertyConverter.importDataType(resultType));
  }
}
