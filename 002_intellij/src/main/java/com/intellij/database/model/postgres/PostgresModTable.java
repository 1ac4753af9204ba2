/*
 * Declares the modifiable form of a Postgres table in the database model: a table sits under a
 * schema, owns seven child families (columns, indices, keys, foreign keys, checks, rules,
 * triggers) and has setters for its own attributes. getFamilies and getDbChildren walk those
 * families in one fixed order, so a new family has to be added to both. importProperties turns a
 * map of named strings into calls to those setters and touches only the attributes whose keys are
 * present.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModTable;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModTable extends PostgresTable, PostgresModLikeStoredTable, PostgresBaseModTable {
  @NotNull
  @Override
  default PostgresModSchema getDbParent() {
    @NotNull PostgresModSchema schema = getSchema();
    return schema;
  }

  @NotNull
  @Override
  PostgresModSchema getSchema();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModTable> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends PostgresModTableColumn> getColumns();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModIndex> getIndices();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModKey> getKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModForeignKey> getForeignKeys();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModCheck> getChecks();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModRule> getRules();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModTrigger> getTriggers();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<? extends ModFamily<? extends BasicModElement>> list = Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getRules(), getTriggers());
    return list;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Starting from an empty JBIterable typed as BasicModElement lets families of different
    // element types be appended into one sequence. Children come out family by family, so every
    // column comes before any index.
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.<BasicModElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getRules()).append(getTriggers());
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setSystem(boolean system);

  @Override
  void setStateNumber(long stateNumber);

  @Override
  void setTemporary(boolean temporary);

  void setWithOids(boolean withOids);

  void setAncestorIds(@NotNull List<Long> ancestorIds);

  /**
   * Varargs form of the setter: setAncestorIds(3L, 7L) forwards the list [3, 7] in that order.
   * Arrays.asList wraps the argument array, so the list is backed by that array.
   */
  default void setAncestorIds(Long... ancestorIds) {
    setAncestorIds(Arrays.asList(ancestorIds));
  }

  /**
   * Successors are a Set, unlike the ordered ancestor List, so duplicate ids collapse and this
   * type gives no order.
   */
  void setSuccessorIds(@NotNull Set<Long> successorIds);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectIdString = properties.get("ObjectId");
    String nameString = properties.get("Name");
    String nameSurrogateString = properties.get("NameSurrogate");
    String nameScriptedString = properties.get("NameScripted");
    String nameQuotedString = properties.get("NameQuoted");
    String commentString = properties.get("Comment");
    String systemString = properties.get("System");
    String stateNumberString = properties.get("StateNumber");
    String temporaryString = properties.get("Temporary");
    String withOidsString = properties.get("WithOids");
    String ancestorIdsString = properties.get("AncestorIds");
    String successorIdsString = properties.get("SuccessorIds");

    // Setters run in a fixed order, starting with the object id and the name flags. Keys are
    // matched exactly, so a lower-case "name" is ignored.
    if (objectIdString != null) {
      setObjectId(PropertyConverter.importLong(objectIdString));
    }
    if (nameString != null) {
      setName(PropertyConverter.importString(nameString));
    }
    if (nameSurrogateString != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateString));
    }
    if (nameScriptedString != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScriptedString));
    }
    if (nameQuotedString != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuotedString));
    }
    if (commentString != null) {
      setComment(PropertyConverter.importString(commentString));
    }
    if (systemString != null) {
      setSystem(PropertyConverter.importBoolean(systemString));
    }
    if (stateNumberString != null) {
      setStateNumber(PropertyConverter.importLong(stateNumberString));
    }
    if (temporaryString != null) {
      setTemporary(PropertyConverter.importBoolean(temporaryString));
    }
    if (withOidsString != null) {
      setWithOids(PropertyConverter.importBoolean(withOidsString));
    }
    // Ancestors go through importListOfLong and successors through importSetOfLong, matching the
    // List and Set types of their setters.
    if (ancestorIdsString != null) {
      setAncestorIds(PropertyConverter.importListOfLong(ancestorIdsString));
    }
    if (successorIdsString != null) {
      setSuccessorIds(PropertyConverter.importSetOfLong(successorIdsString));
    }
  }
}
