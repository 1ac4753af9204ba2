/*
 * Defines the editable form of a Postgres mat view in the model. Its parent is its schema, and its
 * child elements come from four families: columns, indices, rules and triggers. getFamilies and
 * getDbChildren expose these in the same order. Setters for comment, system flag, state number,
 * errors and invalid flag are declared here, and importProperties feeds them from a string map by
 * key, converting each value through PropertyConverter before the matching setter runs.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModSourceAware;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModMatView extends PostgresMatView, PostgresModLikeStoredTable, PostgresBaseModSourceAware {
  @Override
  @NotNull PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    // The parent in the tree is the schema; if getSchema breaks its non-null contract, the method
    // fails fast with IllegalStateException instead of handing null to callers.
    @Nullable PostgresModSchema t = getSchema();
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getDbParent"));
    return t;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModMatView> getParentFamily();

  @Override
  @NotNull ModPositioningNamingFamily<? extends PostgresModMatViewColumn> getColumns();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModIndex> getIndices();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModRule> getRules();

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    //noinspection unchecked
    @Nullable List<? extends ModFamily<? extends BasicModElement>> t = Arrays.asList(getColumns(), getIndices(), getRules(), getTriggers());
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getFamilies"));
    return t;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starts from an empty iterable and appends each family in turn, giving the same children in
    // the same order as getFamilies.
    @Nullable JBIterable<? extends BasicModElement> t = JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getRules()).append(getTriggers());
    if (t == null) throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/database/model/postgres/PostgresModMatView", "getDbChildren"));
    return t;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... errors) {
    // Varargs convenience: the array is wrapped as a list and passed to the list setter, so
    // calling with no arguments sets an empty error list.
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "properties", "com/intellij/database/model/postgres/PostgresModMatView", "importProperties"));
    // Each property is read by its exact key, and a missing key yields null and leaves that
    // attribute unchanged. For example, a map holding only Name and Invalid calls setName and
    // setInvalid and nothing else.
    @Nullable String objectId = properties.get("ObjectId");
    @Nullable String name = properties.get("Name");
    @Nullable String nameSurrogate = properties.get("NameSurrogate");
    @Nullable String nameScripted = properties.get("NameScripted");
    @Nullable String nameQuoted = properties.get("NameQuoted");
    @Nullable String comment = properties.get("Comment");
    @Nullable String system = properties.get("System");
    @Nullable String stateNumber = properties.get("StateNumber");
    @Nullable String invalid = properties.get("Invalid");
    // Values are converted only for keys that were present, and the setters run in this fixed
    // order, object id first and invalid flag last.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (system != null) setSystem(PropertyConverter.importBoolean(system));
    if (stateNumber != null) setStateNumber(PropertyConverter.importLong(stateNumber));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
  }
}
