/*
 * Mutable model view of a Postgres index on a stored-table-like owner. The index hangs under its
 * PostgresModLikeStoredTable, borrows that owner's schema, has no children, and is filled from
 * setters or from a string property map. Besides the inherited column list, it carries a set of
 * reverse column names, a unique flag, a condition and a function-based flag. The condition and
 * function-based setters are declared here without @Override.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface PostgresModIndex extends PostgresIndex, BasicModNamedElement, BasicModIndex, BasicModIdentifiedElement {
  @NotNull
  @Override
  PostgresModLikeStoredTable getTable();

  @NotNull
  @Override
  default PostgresModLikeStoredTable getDbParent() { //NOSONAR[internal]
    // The owner is a like-stored table rather than a plain table, so getDbParent and getSchema
    // both resolve through getTable against that wider type.
    return this.getTable();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModIndex> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() { //NOSONAR[internal]
    return this.getTable().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { //NOSONAR[internal]
    // Empty families and empty children make the index a leaf of the model tree.
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() { //NOSONAR[internal]
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setColNames(@NotNull List<String> colNames);

  @Override
  default void setColNames(String... colNames) { //NOSONAR[internal]
    // Wraps the varargs in a fixed-size list via Arrays.asList; a call with no arguments gives an
    // empty list, not null.
    this.setColNames(Arrays.asList(colNames));
  }

  /**
   * Reverse column names are held in a Set, so a name given twice counts once, unlike the ordered
   * List taken by setColNames.
   */
  @Override
  void setReverseColNames(@NotNull Set<String> reverseColNames);

  void setCondition(@Nullable String condition);

  @Override
  void setUnique(boolean unique);

  void setFunctionBased(boolean functionBased);

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All keys are read up front, and each setter runs only when its key exists, so a partial map
    // updates only the listed properties. For example, a map with only Unique and Condition
    // touches just those two.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String colNames = properties.get("ColNames");
    String reverseColNames = properties.get("ReverseColNames");
    String condition = properties.get("Condition");
    String unique = properties.get("Unique");
    String functionBased = properties.get("FunctionBased");
    if (objectId != null) this.setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    if (colNames != null) this.setColNames(PropertyConverter.importListOfString(colNames));
    // ReverseColNames is parsed by importSetOfString to match the Set-typed setter, while ColNames
    // goes through importListOfString.
    if (reverseColNames != null) this.setReverseColNames(PropertyConverter.importSetOfString(reverseColNames));
    if (condition != null) this.setCondition(PropertyConverter.importString(condition));
    if (unique != null) this.setUnique(PropertyConverter.importBoolean(unique));
    if (functionBased != null) this.setFunctionBased(PropertyConverter.importBoolean(functionBased));
  }
}
