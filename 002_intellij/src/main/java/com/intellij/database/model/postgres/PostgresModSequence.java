/*
 * Describes a modifiable Postgres sequence that sits under a schema and owns no child elements.
 * Besides comment and state number, it adds setters for sequence identity, cycling and whether the
 * sequence belongs to a column. importProperties can fill each of these from a string-keyed map
 * through PropertyConverter.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.SequenceIdentity;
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

public interface PostgresModSequence extends PostgresSequence, PostgresBaseModCatalogObject, BasicModNamedElement, BasicModIdentifiedElement {
  @Override
  @NotNull
  PostgresModSchema getSchema();

  @Override
  @NotNull
  default PostgresModSchema getDbParent() {
    // A sequence's parent is its schema, the same schema whose getSequences family holds it.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModSequence> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Sequences are leaves, with no families and no children, so getFamilies and getDbChildren
    // stay empty together.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty();
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setStateNumber(long value);

  void setSequenceIdentity(@Nullable SequenceIdentity value);

  void setCycled(boolean value);

  void setBelongsToColumn(boolean value);

  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    final String __ObjectId = properties.get("ObjectId");
    final String __Name = properties.get("Name");
    final String __NameSurrogate = properties.get("NameSurrogate");
    final String __NameScripted = properties.get("NameScripted");
    final String __NameQuoted = properties.get("NameQuoted");
    final String __Comment = properties.get("Comment");
    final String __StateNumber = properties.get("StateNumber");
    final String __SequenceIdentity = properties.get("SequenceIdentity");
    final String __Cycled = properties.get("Cycled");
    final String __BelongsToColumn = properties.get("BelongsToColumn");
    if (__ObjectId != null) setObjectId(PropertyConverter.importLong(__ObjectId));
    if (__Name != null) setName(PropertyConverter.importString(__Name));
    if (__NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__NameSurrogate));
    if (__NameScripted != null) setNameScripted(PropertyConverter.importBoolean(__NameScripted));
    if (__NameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__NameQuoted));
    if (__Comment != null) setComment(PropertyConverter.importString(__Comment));
    if (__StateNumber != null) setStateNumber(PropertyConverter.importLong(__StateNumber));
    if (__SequenceIdentity != null) setSequenceIdentity(PropertyConverter.importSequenceIdentity(__SequenceIdentity));
    if (__Cycled != null) setCycled(PropertyConverter.importBoolean(__Cycled));
    if (__BelongsToColumn != null) setBelongsToColumn(PropertyConverter.importBoolean(__BelongsToColumn));
  }
}
