/*
 * Describes a read-only Redshift operator as a leaf in the model tree, with an object id, a name,
 * an optional schema as parent, and no families or children. The descriptive getters default to
 * empty values: a null comment, a zero state number, the UNKNOWN kind, and NO_DATA_TYPE for all
 * three types. exportProperties writes the element as name/value pairs and skips every property
 * still holding its default. getPropertyNames lists all twelve keys that export can produce.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftOperator extends PostgresBaseOperator, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.OPERATOR;
  }

  @Override
  @Nullable RedshiftSchema getSchema();

  @Override
  default @Nullable RedshiftSchema getDbParent() {
    return this.getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends RedshiftOperator> getParentFamily() {
    // No parent family is reported, so code that looks the operator up by family must handle null.
    // Its tree position comes only from getSchema, which may also be null.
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
    long _objectId = getObjectId();
    // Long.MIN_VALUE marks an unset object id, and that value is never exported.
    if (_objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(_objectId));
    String _name = getName();
    // NO_NAME is compared by reference, so only that exact constant is skipped; a null name is
    // skipped too.
    if (_name != null && _name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(_name));
    boolean _isNameSurrogate = isNameSurrogate();
    // Each flag is written only when it is true, so a false flag produces no entry.
    if (_isNameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(_isNameSurrogate));
    boolean _isNameScripted = isNameScripted();
    if (_isNameScripted) consumer.accept("NameScripted", PropertyConverter.export(_isNameScripted));
    boolean _isNameQuoted = isNameQuoted();
    if (_isNameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(_isNameQuoted));
    String _comment = getComment();
    if (_comment != null) consumer.accept("Comment", PropertyConverter.export(_comment));
    long _stateNumber = getStateNumber();
    // Because the default getStateNumber returns 0, this entry appears only when an implementation
    // returns a non-zero value.
    if (_stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(_stateNumber));
    PostgresOperatorKind _operatorKind = getOperatorKind();
    // UNKNOWN is the default kind, so an operator that keeps the default getOperatorKind exports
    // no OperatorKind entry.
    if (_operatorKind != null && _operatorKind != PostgresOperatorKind.UNKNOWN) consumer.accept("OperatorKind", PropertyConverter.export(_operatorKind));
    String _callRoutineName = getCallRoutineName();
    if (_callRoutineName != null) consumer.accept("CallRoutineName", PropertyConverter.export(_callRoutineName));
    DataType _leftType = getLeftType();
    // All three types follow one rule: NO_DATA_TYPE, compared by reference, means unset. For
    // example, if getLeftType keeps its default while getRightType and getResultType return real
    // types, only RightType and ResultType are written.
    if (_leftType != null && _leftType != ModelConsts.NO_DATA_TYPE) consumer.accept("LeftType", PropertyConverter.export(_leftType));
    DataType _rightType = getRightType();
    if (_rightType != null && _rightType != ModelConsts.NO_DATA_TYPE) consumer.accept("RightType", PropertyConverter.export(_rightType));
    DataType _resultType = getResultType();
    if (_resultType != null && _resultType != ModelConsts.NO_DATA_TYPE) consumer.accept("ResultType", PropertyConverter.export(_resultType));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Keys appear in the same order as exportProperties writes them. Keep the two in step when
    // adding a property.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "OperatorKind", "CallRoutineName", "LeftType", "RightType", "ResultType");
  }
}
