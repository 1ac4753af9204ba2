/*
 * Describes a Postgres routine whose parent is its schema and whose only child family holds its
 * arguments. Every descriptive attribute defaults to a value that means absent, and
 * exportProperties writes a key only when its value differs from that default. getPropertyNames
 * lists fifteen keys, including Errors. exportProperties never writes Errors, so the name list is
 * wider than the set of keys that can actually be exported.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseRoutine;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresRoutine extends PostgresBaseRoutine,
                                         BasicIdentifiedElement,
                                         BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable PostgresSchema getSchema();

  @Override
  default @Nullable PostgresSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresRoutine> getParentFamily() {
    return null;
  }
  @Override
  @NotNull PositioningNamingFamily<? extends PostgresArgument> getArguments();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // The single ARGUMENT kind matches getFamilies and getDbChildren below; the three must stay
    // consistent if another child family is added.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The children are the arguments, taken directly from the arguments family.
    return JBIterable.from(getArguments());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default long getStateNumber() {
    return 0;
  }

  @Override
  default @Nullable PostgresVolatilityKind getVolatilityKind() {
    return null;
  }

  @Override
  default @Nullable String getArgumentsDefinition() {
    return null;
  }

  @Override
  default @Nullable String getResultsDefinition() {
    return null;
  }

  @Override
  default @Nullable String getLanguageName() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isReturnsSet() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unassigned id, which is not exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // The name check compares references with NO_NAME, so only that exact sentinel object is
    // treated as having no name.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean invalid = isInvalid();
    // Invalid is written only when true, which matches the false default of isInvalid.
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));
    long stateNumber = getStateNumber();
    // A zero state number is the default and is omitted.
    if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    PostgresVolatilityKind volatilityKind = getVolatilityKind();
    // A null volatility kind means unknown and produces no entry.
    if (volatilityKind != null) consumer.accept("VolatilityKind", PropertyConverter.export(volatilityKind));
    String argumentsDefinition = getArgumentsDefinition();
    // The arguments, results and language texts that follow are each exported only when not null.
    if (argumentsDefinition != null) consumer.accept("ArgumentsDefinition", PropertyConverter.export(argumentsDefinition));
    String resultsDefinition = getResultsDefinition();
    if (resultsDefinition != null) consumer.accept("ResultsDefinition", PropertyConverter.export(resultsDefinition));
    String languageName = getLanguageName();
    if (languageName != null) consumer.accept("LanguageName", PropertyConverter.export(languageName));
    DasRoutine.Kind routineKind = getRoutineKind();
    // The NONE kind counts as unset. For example, a routine that keeps the default kind exports no
    // RoutineKind key.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    boolean returnsSet = isReturnsSet();
    // ReturnsSet is written only when true.
    if (returnsSet) consumer.accept("ReturnsSet", PropertyConverter.export(returnsSet));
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
      "Errors",
      "Invalid",
      "StateNumber",
      "VolatilityKind",
      "ArgumentsDefinition",
      "ResultsDefinition",
      "LanguageName",
      "RoutineKind",
      "ReturnsSet"
    );
  }
}
