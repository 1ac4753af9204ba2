/*
 * Describes a modifiable Postgres schema whose parent is the database. It owns seven named
 * families of children: sequences, DefTypes, tables, views, MatViews, routines and operators.
 * getFamilies and getDbChildren list these families in the same order, so a new family has to be
 * added to both to keep them aligned. importProperties sets schema properties from a string-keyed
 * map, including the introspection timestamp and state number.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModSchema;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModSchema extends PostgresSchema, PostgresBaseModSchema, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull
  PostgresModDatabase getDatabase();

  @Override
  @NotNull
  default PostgresModDatabase getDbParent() {
    // getDbParent and getDatabase return the same object, which places the schema directly under
    // its database.
    return getDatabase();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModSchema> getParentFamily();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModSequence> getSequences();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModDefType> getDefTypes();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModTable> getTables();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModView> getViews();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModMatView> getMatViews();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModRoutine> getRoutines();

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends PostgresModOperator> getOperators();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The order of this list fixes the order in which families are reported, and it matches the
    // append order in getDbChildren.
    return Arrays.asList(getSequences(), getDefTypes(), getTables(), getViews(), getMatViews(), getRoutines(), getOperators());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Appending each family in turn to an empty iterable flattens all children into one sequence:
    // every sequence first, then DefTypes, tables and so on, through to the operators.
    return JBIterable.<BasicModElement>empty().append(getSequences()).append(getDefTypes()).append(getTables()).append(getViews()).append(getMatViews()).append(getRoutines()).append(getOperators());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setIntrospectionTimestamp(@Nullable Date value);

  @Override
  void setIntrospectionStateNumber(long value);

  @Override
  void setCurrent(boolean value);

  @Override
  void setVisible(boolean value);

  @Override
  default void importProperties(@NotNull final Map<String, String> properties) {
    final String __ObjectId = properties.get("ObjectId");
    final String __Name = properties.get("Name");
    final String __NameSurrogate = properties.get("NameSurrogate");
    final String __NameScripted = properties.get("NameScripted");
    final String __NameQuoted = properties.get("NameQuoted");
    final String __Comment = properties.get("Comment");
    final String __IntrospectionTimestamp = properties.get("IntrospectionTimestamp");
    final String __IntrospectionStateNumber = properties.get("IntrospectionStateNumber");
    final String __Current = properties.get("Current");
    final String __Visible = properties.get("Visible");
    // ObjectId, the name properties and Comment are set first, in the same leading order that the
    // routine, rule and sequence imports use.
    if (__ObjectId != null) setObjectId(PropertyConverter.importLong(__ObjectId));
    if (__Name != null) setName(PropertyConverter.importString(__Name));
    if (__NameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__NameSurrogate));
    if (__NameScripted != null) setNameScripted(PropertyConverter.importBoolean(__NameScripted));
    if (__NameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__NameQuoted));
    if (__Comment != null) setComment(PropertyConverter.importString(__Comment));
    if (__IntrospectionTimestamp != null) setIntrospectionTimestamp(PropertyConverter.importDate(__IntrospectionTimestamp));
    if (__IntrospectionStateNumber != null) setIntrospectionStateNumber(PropertyConverter.importLong(__IntrospectionStateNumber));
    if (__Current != null) setCurrent(PropertyConverter.importBoolean(__Current));
    if (__Visible != null) setVisible(PropertyConverter.importBoolean(__Visible));
  }
}
