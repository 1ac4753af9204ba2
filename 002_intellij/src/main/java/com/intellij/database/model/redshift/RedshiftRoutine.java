package com.intellij.database.model.redshift;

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

/**
 * Model element describing a Redshift routine.
 * <p/>
 * Property names:
 * <ul>
 *   <li>ObjectId</li>
 *   <li>Name</li>
 *   <li>NameSurrogate</li>
 *   <li>NameScripted</li>
 *   <li>NameQuoted</li>
 *   <li>Comment</li>
 *   <li>Errors</li>
 *   <li>Invalid</li>
 *   <li>StateNumber</li>
 *   <li>VolatilityKind</li>
 *   <li>ArgumentsDefinition</li>
 *   <li>ResultsDefinition</li>
 *   <li>LanguageName</li>
 *   <li>RoutineKind</li>
 *   <li>ReturnsSet</li>
 * </ul>
 * <p/>
 * Children families ({@link #getFamilies()} and {@link #getDbChildren()}):
 * <ul>
 *   <li>{@link RedshiftRoutine#getArguments()}: {@link PositioningNamingFamily} of {@link RedshiftArgument}</li>
 * </ul>
 * <p/>
 * Parent ({@link #getDbParent()}):
 * <ul>
 *   <li>{@link RedshiftSchema#getRoutines()}: {@link NamingIdentifyingFamily} of {@link RedshiftRoutine}</li>
 * </ul>
 */
public interface RedshiftRoutine extends PostgresBaseRoutine, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable
  RedshiftSchema getSchema();

  @Override
  @Nullable
  default RedshiftSchema getDbParent() {
    // The database parent is the owning schema, so a detached routine has a null parent.
    return getSchema();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends RedshiftRoutine> getParentFamily() {
    // The default has no parent family; implementations that hold the routine in
    // RedshiftSchema#getRoutines are expected to override this.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends RedshiftArgument> getArguments();


  /**
   * Returns the kinds of children families available via <code>getXxx()</code>
   * method of this element. Similar to {@link #getFamilies()} but returns list of
   * <code>ObjectKind</code> instead of families lists.
   *
   * @return List<ObjectKind> of ObjectKind.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  /**
   * Returns the available families of this element. Similar to {@link #getDbChildren()},
   * but contains only top-level available families that are available via
   * <code>getXxx()</code> method of the element. Use in cases when the requested
   * information is related to families.
   *
   *
   * @return list of families.
   */
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // The order and size of this list must match getFamilyKinds: one arguments family paired with
    // ObjectKind.ARGUMENT.
    return Collections.singletonList(getArguments());
  }

  /**
   * Returns collected bundle of children elements of this group. The method
   * returns iterable of {@link #getFamilies()} lists. Similar to
   * {@link #getFamilies()}, but funneling all children elements into one
   * collection. See {@link JBIterable} for details of using.
   *
   *
   * @return {@link JBIterable} of element's children.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    // The arguments are the only children, so this iterates them directly and not through an empty
    // JBIterable plus appends.
    return JBIterable.from(getArguments());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    // An empty list, not null, because the result is @NotNull; implementations that collect errors
    // override this.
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

  @Nullable
  @Override
  default PostgresVolatilityKind getVolatilityKind() {
    return null;
  }

  @Nullable
  @Override
  default String getArgumentsDefinition() {
    return null;
  }

  @Nullable
  @Override
  default String getResultsDefinition() {
    return null;
  }

  @Nullable
  @Override
  default String getLanguageName() {
    return null;
  }

  @NotNull
  @Override
  default DasRoutine.Kind getRoutineKind() {
    // NONE is the value exportProperties treats as default; an override returning another kind
    // makes RoutineKind appear in exports.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isReturnsSet() {
    return false;
  }

  /**
   * Exports properties of the element. This method does not export families.
   * Properties holding their default values are skipped.
   *
   */
  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE serves as the "no object id" marker, so an id of exactly that value is never
    // exported; every other id, including 0 and negatives, is written.
    final long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    final String name = getName();
    // The reference comparison skips only the ModelConsts.NO_NAME instance itself; an equal string
    // that is a separate instance is still exported, and a null name is skipped.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    final long stateNumber = getStateNumber();
    // Zero is the default state number, so a routine whose state number is 0 exports no
    // StateNumber entry.
    if (stateNumber != 0) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    final PostgresVolatilityKind volatilityKind = getVolatilityKind();
    if (volatilityKind != null) {
      consumer.accept("VolatilityKind", PropertyConverter.export(volatilityKind));
    }
    final String argumentsDefinition = getArgumentsDefinition();
    if (argumentsDefinition != null) {
      consumer.accept("ArgumentsDefinition", PropertyConverter.export(argumentsDefinition));
    }
    final String resultsDefinition = getResultsDefinition();
    if (resultsDefinition != null) {
      consumer.accept("ResultsDefinition", PropertyConverter.export(resultsDefinition));
    }
    final String languageName = getLanguageName();
    if (languageName != null) {
      consumer.accept("LanguageName", PropertyConverter.export(languageName));
    }
    final DasRoutine.Kind routineKind = getRoutineKind();
    // The null check guards overrides that break the @NotNull contract; NONE is the default from
    // getRoutineKind, so it is omitted like the other defaults.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
    final boolean returnsSet = isReturnsSet();
    if (returnsSet) {
      consumer.accept("ReturnsSet", PropertyConverter.export(returnsSet));
    }
  }

  /**
   * Returns a list of available properties for this element.
   *
   * @return list of property names of this element.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // "Errors" is listed but exportProperties never writes it, so the names here are a superset of
    // what an export can produce.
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
      "ReturnsSet");
  }
}
