/*
 * A mutable routine in the Redshift model tree, with setters for each routine property and default
 * methods that attach the routine to its schema and to its arguments. getDbParent, getFamilies and
 * getDbChildren build their results from getSchema and getArguments, which implementers supply.
 * importProperties takes a map of property names to string values, converts each value that is
 * present with PropertyConverter and passes it to the matching setter, so a saved set of
 * properties can be applied again to a routine.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftModRoutine extends RedshiftRoutine, PostgresBaseModRoutine, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModSchema getSchema();

  @Override
  @NotNull
  default RedshiftModSchema getDbParent() {
    // The parent in the tree is the schema returned by getSchema. A null schema is never returned;
    // it fails here with an IllegalStateException, so callers can use the parent without checking
    // it.
    RedshiftModSchema schema = getSchema();
    if (schema == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModRoutine.getDbParent must not return null");
    }
    return schema;
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends RedshiftModRoutine> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends RedshiftModArgument> getArguments();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The arguments are the routine's one child family, so the list always holds exactly one
    // element. Collections.singletonList returns an immutable list, so callers cannot add families
    // to it.
    List list = Collections.singletonList(getArguments());
    if (list == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModRoutine.getFamilies must not return null");
    }
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are the argument elements themselves, reached by wrapping the argument family
    // in a JBIterable. They are not the family object that getFamilies returns.
    JBIterable iterable = JBIterable.from(getArguments());
    if (iterable == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModRoutine.getDbChildren must not return null");
    }
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError ... errors) {
    // The varargs overload wraps the array with Arrays.asList and forwards it to the list setter.
    // A call with no arguments therefore passes an empty list, not null, which keeps the @NotNull
    // contract of the list overload.
    this.setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setVolatilityKind(@Nullable PostgresVolatilityKind volatilityKind);

  @Override
  void setArgumentsDefinition(@Nullable String definition);

  @Override
  void setResultsDefinition(@Nullable String definition);

  @Override
  void setLanguageName(@Nullable String name);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind kind);

  @Override
  void setReturnsSet(boolean returnsSet);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A null map is rejected at once with IllegalArgumentException, before any setter runs.
    if (properties == null) {
      throw new IllegalArgumentException("Argument for @NotNull parameter 'properties' of com/intellij/database/model/redshift/RedshiftModRoutine.importProperties must not be null");
    }
    // Each key is looked up by its exact string. A missing key gives null, and the matching
    // property is then left as it is, so a partial map changes only the properties it names.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String stateNumber = properties.get("StateNumber");
    String volatilityKind = properties.get("VolatilityKind");
    String argumentsDefinition = properties.get("ArgumentsDefinition");
    String resultsDefinition = properties.get("ResultsDefinition");
    String languageName = properties.get("LanguageName");
    String routineKind = properties.get("RoutineKind");
    String returnsSet = properties.get("ReturnsSet");
    // Setters run in the order written, each one only when its key was present. For example, the
    // map {Name=f, Invalid=true} calls only setName and setInvalid. If a converter throws on a bad
    // value, the setters before it have already been applied.
    if (objectId != null) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (invalid != null) {
      this.setInvalid(PropertyConverter.importBoolean(invalid));
    }
    if (stateNumber != null) {
      this.setStateNumber(PropertyConverter.importLong(stateNumber));
    }
    // The volatility value goes through a dedicated enum converter rather than the string, boolean
    // or long converters.
    if (volatilityKind != null) {
      this.setVolatilityKind(PropertyConverter.importPostgresVolatilityKind(volatilityKind));
    }
    if (argumentsDefinition != null) {
      this.setArgumentsDefinition(PropertyConverter.importString(argumentsDefinition));
    }
    if (resultsDefinition != null) {
      this.setResultsDefinition(PropertyConverter.importString(resultsDefinition));
    }
    if (languageName != null) {
      this.setLanguageName(PropertyConverter.importString(languageName));
    }
    // setRoutineKind takes a @NotNull kind. It is only called when the key is present, so an
    // absent key never passes null to it.
    if (routineKind != null) {
      this.setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }
    if (returnsSet != null) {
      this.setReturnsSet(PropertyConverter.importBoolean(returnsSet));
    }
  }
}
