/*
 * Describes a modifiable Postgres routine in the database model. Its parent is the owning schema,
 * and its arguments are its only child family. It declares a setter for each routine property.
 * importProperties fills those setters from a string-keyed map, converting each text value with
 * PropertyConverter before the matching setter is called. getFamilies and getDbChildren both draw
 * on getArguments, so the arguments family is the single source of children for a routine.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModRoutine;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModRoutine extends PostgresRoutine, PostgresBaseModRoutine, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    // The parent is the schema itself, so getDbParent and getSchema return the same object, and
    // whatever getSchema returns decides where the routine sits in the tree.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModRoutine> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends PostgresModArgument> getArguments();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A one-element list, because the arguments family is the only family a routine owns; this
    // matches what getDbChildren walks.
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the arguments family directly, so children come out in that family's order; the
    // explicit type argument widens the element type to BasicModElement.
    return JBIterable.<BasicModElement>from(getArguments());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  @Override
  default void setErrors(SourceError... value) {
    // Varargs convenience: wraps the array with Arrays.asList, which gives a fixed-size list
    // backed by the array, and delegates to the List overload; a call with no arguments passes an
    // empty list.
    setErrors(Arrays.asList(value));
  }

  @Override
  void setInvalid(boolean value);

  @Override
  void setStateNumber(long value);

  @Override
  void setVolatilityKind(@Nullable PostgresVolatilityKind value);

  @Override
  void setArgumentsDefinition(@Nullable String value);

  @Override
  void setResultsDefinition(@Nullable String value);

  @Override
  void setLanguageName(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  @Override
  void setReturnsSet(boolean value);

  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    final String __ObjectId = properties.get("ObjectId");
    final String __Name = properties.get("Name");
    final String __NameSurrogate = properties.get("NameSurrogate");
    final String __NameScripted = properties.get("NameScripted");
    final String __NameQuoted = properties.get("NameQuoted");
    final String __Comment = properties.get("Comment");
    final String __Invalid = properties.get("Invalid");
    final String __StateNumber = properties.get("StateNumber");
    final String __VolatilityKind = properties.get("VolatilityKind");
    final String __ArgumentsDefinition = properties.get("ArgumentsDefinition");
    final String __ResultsDefinition = properties.get("ResultsDefinition");
    final String __LanguageName = properties.get("LanguageName");
    final String __RoutineKind = properties.get("RoutineKind");
    final String __ReturnsSet = properties.get("ReturnsSet");
    // ObjectId and StateNumber are parsed as long values, while Invalid, ReturnsSet and the three
    // Name flags are parsed as booleans.
    if (__ObjectId != null) setObjectId(PropertyConverter.importLong(__ObjectId));
    if (__Name != null) setName(PropertyConverter.importString(__Name));
    if (__NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__NameSurrogate));
    if (__NameScripted != null) setNameScripted(PropertyConverter.importBoolean(__NameScripted));
    if (__NameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__NameQuoted));
    if (__Comment != null) setComment(PropertyConverter.importString(__Comment));
    if (__Invalid != null) setInvalid(PropertyConverter.importBoolean(__Invalid));
    if (__StateNumber != null) setStateNumber(PropertyConverter.importLong(__StateNumber));
    // VolatilityKind and RoutineKind each go through their own converter; setRoutineKind is
    // declared @NotNull, unlike the nullable setVolatilityKind.
    if (__VolatilityKind != null) setVolatilityKind(PropertyConverter.importPostgresVolatilityKind(__VolatilityKind));
    if (__ArgumentsDefinition != null) setArgumentsDefinition(PropertyConverter.importString(__ArgumentsDefinition));
    if (__ResultsDefinition != null) setResultsDefinition(PropertyConverter.importString(__ResultsDefinition));
    if (__LanguageName != null) setLanguageName(PropertyConverter.importString(__LanguageName));
    if (__RoutineKind != null) setRoutineKind(PropertyConverter.importDasRoutineKind(__RoutineKind));
    if (__ReturnsSet != null) setReturnsSet(PropertyConverter.importBoolean(__ReturnsSet));
  }
}
