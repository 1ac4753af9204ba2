/*
 * Defines the modifiable operator element of a Redshift model. It is a leaf hanging directly under
 * a schema, with setters for comment, state number, operator kind, called routine name and the
 * left, right and result data types. Every getter and setter is abstract except the parent and
 * child defaults and importProperties. importProperties turns a string map into setter calls, each
 * value passing through its PropertyConverter import method first.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftModOperator extends RedshiftOperator, 
                                             PostgresBaseModOperator, 
                                             BasicModIdentifiedElement, 
                                             BasicModNamedElement {
  @NotNull
  @Override
  RedshiftModSchema getSchema();

  @NotNull
  @Override
  default RedshiftModSchema getDbParent() {
    // An operator's tree parent is the schema itself, not a table as for keys, so getDbParent and
    // getSchema return the same object.
    @NotNull RedshiftModSchema schema = getSchema();
    return schema;
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends RedshiftModOperator> getParentFamily();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // An operator has no child families and no children. The returned empty list is immutable.
    @NotNull List<? extends ModFamily<? extends BasicModElement>> families = Collections.emptyList();
    return families;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> children = JBIterable.empty();
    return children;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setOperatorKind(@NotNull PostgresOperatorKind operatorKind);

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
    // Twelve keys are read before any setter runs. Each setter runs only when its key maps to a
    // non-null value, so missing keys leave existing values unchanged. For example,
    // {"StateNumber": "7"} calls only setStateNumber with importLong's result. Unknown keys are
    // ignored.
    String objectIdspr = properties.get("ObjectId");
    String namespr = properties.get("Name");
    String nameSurrogatespr = properties.get("NameSurrogate");
    String nameScriptedspr = properties.get("NameScripted");
    String nameQuotedspr = properties.get("NameQuoted");
    String commentspr = properties.get("Comment");
    String stateNumberspr = properties.get("StateNumber");
    String operatorKindspr = properties.get("OperatorKind");
    String callRoutineNamespr = properties.get("CallRoutineName");
    String leftTypespr = properties.get("LeftType");
    String rightTypespr = properties.get("RightType");
    String resultTypespr = properties.get("ResultType");
    if (objectIdspr != null) setObjectId(PropertyConverter.importLong(objectIdspr));
    if (namespr != null) setName(PropertyConverter.importString(namespr));
    if (nameSurrogatespr != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogatespr));
    if (nameScriptedspr != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedspr));
    if (nameQuotedspr != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedspr));
    if (commentspr != null) setComment(PropertyConverter.importString(commentspr));
    if (stateNumberspr != null) setStateNumber(PropertyConverter.importLong(stateNumberspr));
    // The operator kind and the three data types each use their own converter:
    // importPostgresOperatorKind and importDataType. Their results go straight into the @NotNull
    // setters.
    if (operatorKindspr != null) setOperatorKind(PropertyConverter.importPostgresOperatorKind(operatorKindspr));
    if (callRoutineNamespr != null) setCallRoutineName(PropertyConverter.importString(callRoutineNamespr));
    if (leftTypespr != null) setLeftType(PropertyConverter.importDataType(leftTypespr));
    if (rightTypespr != null) setRightType(PropertyConverter.importDataType(rightTypespr));
    if (resultTypespr != null) setResultType(PropertyConverter.importDataType(resultTypespr));
  }
}
