/*
 * Mutable model view of a check that belongs to a PostgresModDefType. The check sits under that
 * def type, takes its schema from it and reports no child families or children. Its identity,
 * naming, comment, state number and predicate can be filled from a string property map. Parent and
 * schema lookups both go through getDefType, so an implementation only has to supply that owner.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModCatalogObject;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface PostgresModDefTypeCheck extends PostgresDefTypeCheck, PostgresBaseModCatalogObject, BasicModIdentifiedElement, BasicModNamedElement {
  @NotNull
  @Override
  PostgresModDefType getDefType();

  @NotNull
  @Override
  default PostgresModDefType getDbParent() { //NOSONAR [internal]
    // The def type is the structural parent, so upward navigation and getSchema both resolve
    // through the same getDefType call.
    return this.getDefType();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends PostgresModDefTypeCheck> getParentFamily();

  @NotNull
  @Override
  default PostgresModSchema getSchema() { //NOSONAR[internal]
    return this.getDefType().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { //NOSONAR[internal]
    // An empty family list marks the check as a leaf of the model tree, and getDbChildren agrees
    // by returning an empty iterable.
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
  void setStateNumber(long stateNumber);

  void setPredicate(@Nullable String predicate);

  @SuppressWarnings("DuplicatedCode")
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All keys are read before any setter runs. A key missing from the map yields null and its
    // setter is skipped, so the current value survives; for example, a map holding only Name and
    // Predicate changes just those two properties.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String stateNumber = properties.get("StateNumber");
    String predicate = properties.get("Predicate");
    // Each present string is converted to the setter's type by PropertyConverter, for example
    // ObjectId through importLong and the three name flags through importBoolean.
    if (objectId != null) this.setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) this.setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) this.setComment(PropertyConverter.importString(comment));
    if (stateNumber != null) this.setStateNumber(PropertyConverter.importLong(stateNumber));
    if (predicate != null) this.setPredicate(PropertyConverter.importString(predicate));
  }
}
