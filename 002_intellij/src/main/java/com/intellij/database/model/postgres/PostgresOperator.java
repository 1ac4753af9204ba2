/*
 * Describes a Postgres operator as a leaf element that is identified by object id and name and
 * whose parent is its schema. Every other attribute defaults to a value that means unset: null,
 * zero, UNKNOWN or NO_DATA_TYPE. exportProperties writes a key only when its value differs from
 * that default. An operator that uses only the defaults therefore exports its id, its name and any
 * name flags that are true. getPropertyNames lists the same twelve keys in the order
 * exportProperties writes them.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseOperator;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresOperator extends PostgresBaseOperator,
                                          BasicIdentifiedElement,
                                          BasicNamedElement,
                                          BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.OPERATOR;
  }

  @Override
  @Nullable PostgresSchema getSchema();

  @Override
  default @Nullable PostgresSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresOperator> getParentFamily() {
    return null;
  }
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  default @NotNull PostgresOperatorKind getOperatorKind() {
    return PostgresOperatorKind.UNKNOWN;
  }

  @Override
  default @Nullable String getCallRoutineName() {
    return null;
  }

  @Override
  default @NotNull DataType getLeftType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default @NotNull DataType getRightType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default @NotNull DataType getResultType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an id that was never assigned, so that id is not exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The name is skipped when it is null or the NO_NAME instance itself; the check compares
    // references, so only that exact object counts as no name.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Each name flag is written only when true, so a false flag produces no entry at all.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    long stateNumber = getStateNumber();
    // A state number of zero is the default and is left out.
    if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    PostgresOperatorKind operatorKind = getOperatorKind();
    // UNKNOWN counts as unset, so an operator that keeps the default kind exports no OperatorKind
    // key.
    if (operatorKind != null && operatorKind != PostgresOperatorKind.UNKNOWN) consumer.accept("OperatorKind", PropertyConverter.export(operatorKind));
    String callRoutineName = getCallRoutineName();
    if (callRoutineName != null) consumer.accept("CallRoutineName", PropertyConverter.export(callRoutineName));
    DataType leftType = getLeftType();
    // NO_DATA_TYPE counts as unset, and the right and result types below follow the same rule. For
    // example, an operator whose getLeftType returns NO_DATA_TYPE exports RightType and ResultType
    // but no LeftType.
    if (leftType != null && leftType != ModelConsts.NO_DATA_TYPE) consumer.accept("LeftType", PropertyConverter.export(leftType));
    DataType rightType = getRightType();
    if (rightType != null && rightType != ModelConsts.NO_DATA_TYPE) consumer.accept("RightType", PropertyConverter.export(rightType));
    DataType resultType = getResultType();
    if (resultType != null && resultType != ModelConsts.NO_DATA_TYPE) consumer.accept("ResultType", PropertyConverter.export(resultType));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "StateNumber",
      "OperatorKind",
      "CallRoutineName",
      "LeftType",
      "RightType",
      "ResultType"
    );
  }
}
