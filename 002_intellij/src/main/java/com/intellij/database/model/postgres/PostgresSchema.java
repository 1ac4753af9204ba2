/*
 * Models a PostgreSQL schema under a database, grouping seven named families of objects:
 * sequences, defined types, tables, views, materialized views, routines and operators.
 * getFamilyKinds, getFamilies and getDbChildren each walk those families in the same fixed order.
 * As a result, the kind at a given index matches the family at that index, and children come out
 * grouped family by family. Introspection and visibility properties default to null, 0 or false,
 * and exportProperties passes on only values that differ from those defaults.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseSchema;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresSchema extends PostgresBaseSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  /**
   * getDbParent simply returns this database, so a null here means the schema has no parent.
   */
  @Override
  @Nullable
  PostgresDatabase getDatabase();

  @Override
  default @Nullable PostgresDatabase getDbParent() {
    return getDatabase();
  }

  /**
   * Schemas are not resolved through a parent family, so null is returned.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresSchema> getParentFamily() {
    return null;
  }

  @NotNull
  NamingIdentifyingFamily<? extends PostgresSequence> getSequences();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresDefType> getDefTypes();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresTable> getTables();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresView> getViews();

  @NotNull
  NamingIdentifyingFamily<? extends PostgresMatView> getMatViews();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends PostgresRoutine> getRoutines();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresOperator> getOperators();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Must stay index-aligned with getFamilies: OBJECT_TYPE pairs with getDefTypes and MAT_VIEW
    // with getMatViews. A new family needs its kind added at the same position in both lists and
    // in getDbChildren.
    return Arrays
        .asList(ObjectKind.SEQUENCE, ObjectKind.OBJECT_TYPE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.ROUTINE, ObjectKind.OPERATOR);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays
        .asList(getSequences(), getDefTypes(), getTables(), getViews(), getMatViews(), getRoutines(), getOperators());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicElement lets families of different element
    // types be appended together. The result chains their members in family order, sequences first
    // and operators last.
    return JBIterable.<BasicElement>empty()
        .append(getSequences())
        .append(getDefTypes())
        .append(getTables())
        .append(getViews())
        .append(getMatViews())
        .append(getRoutines())
        .append(getOperators());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * A null timestamp and a state number of 0 both mean no introspection data, and both are skipped
   * on export.
   */
  @Override
  default @Nullable Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default long getIntrospectionStateNumber() {
    return 0L;
  }

  /**
   * Both flags default to false, and a false flag is never exported.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Emits up to ten properties, each only when set. For example, a schema with id 7, name public
    // and isCurrent true, and nothing else set, yields ObjectId, Name and Current.
    long objectId = getObjectId();
    if(objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // Reference comparison: only the ModelConsts.NO_NAME instance itself counts as no name.
    if(name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if(nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if(nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if(nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if(comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if(introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    long introspectionStateNumber = getIntrospectionStateNumber();
    if(introspectionStateNumber != 0L) {
      consumer.accept("IntrospectionStateNumber", PropertyConverter.export(introspectionStateNumber));
    }
    boolean current = isCurrent();
    if(current) consumer.accept("Current", PropertyConverter.export(current));
    boolean visible = isVisible();
    if(visible) consumer.accept("Visible", PropertyConverter.export(visible));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists the same ten names that exportProperties can emit, in the same order.
    return Arrays.asList("ObjectId",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "IntrospectionTimestamp",
                         "IntrospectionStateNumber",
                         "Current",
                         "Visible");
  }
}
