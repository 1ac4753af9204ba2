/*
 * Models a database schema node with five child families: sequences, tables, views, routines and
 * packages. Its kind is SCHEMA, and it points up to its owning GenericDatabase. getFamilyKinds,
 * getFamilies and getDbChildren all list the families in the same order, so the kind at index i
 * describes the family at index i. exportProperties sends each non-default property to a consumer
 * as a string through PropertyConverter. getPropertyNames lists every key that export can produce.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericSchema extends BasicSchema, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  @Nullable GenericDatabase getDatabase();

  @Override
  default @Nullable GenericDatabase getDbParent() {
    // The database is the only upward link, so a schema with no database reports a null parent.
    return getDatabase();
  }

  @Override
  default @Nullable NamingFamily<? extends GenericSchema> getParentFamily() {
    // Defaults to null, so no parent family is reported unless an implementation overrides this.
    return null;
  }

  @NotNull NamingFamily<? extends GenericSequence> getSequences();

  @NotNull NamingFamily<? extends GenericTable> getTables();

  @NotNull NamingFamily<? extends GenericView> getViews();

  @NotNull NamingFamily<? extends GenericRoutine> getRoutines();

  @NotNull NamingIdentifyingFamily<? extends GenericPackage> getPackages();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // The order must stay aligned with getFamilies: SEQUENCE pairs with getSequences(), TABLE with
    // getTables(), and so on through PACKAGE.
    return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.PACKAGE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines(), getPackages());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable and appends each family in the getFamilies order. Iteration
    // therefore yields every sequence, then every table, then views, routines and packages.
    return JBIterable.<BasicElement>empty().append(getSequences()).append(getTables()).append(getViews()).append(getRoutines()).append(getPackages());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  /**
   * These keys are shared by exportProperties and getPropertyNames, so renaming one changes both
   * the emitted key and the advertised list.
   */
  static final String PROP_NAME = "Name";
  static final String PROP_NAME_SURROGATE = "NameSurrogate";
  static final String PROP_NAME_SCRIPTED = "NameScripted";
  static final String PROP_NAME_QUOTED = "NameQuoted";
  static final String PROP_COMMENT = "Comment";
  static final String PROP_INTROSPECTION_TIMESTAMP = "IntrospectionTimestamp";
  static final String PROP_CURRENT = "Current";
  static final String PROP_VISIBLE = "Visible";

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is skipped when null or when it is the NO_NAME instance itself. The != is a
    // reference comparison, so only that exact object is filtered out.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept(PROP_NAME, PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Flags are emitted only when true, so a false flag appears to the consumer as an absent key.
    // For example, isCurrent() false and isVisible() true emits Visible but not Current.
    if (nameSurrogate) consumer.accept(PROP_NAME_SURROGATE, PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept(PROP_NAME_SCRIPTED, PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept(PROP_NAME_QUOTED, PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept(PROP_COMMENT, PropertyConverter.export(comment));
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) consumer.accept(PROP_INTROSPECTION_TIMESTAMP, PropertyConverter.export(introspectionTimestamp));
    boolean current = isCurrent();
    if (current) consumer.accept(PROP_CURRENT, PropertyConverter.export(current));
    boolean visible = isVisible();
    if (visible) consumer.accept(PROP_VISIBLE, PropertyConverter.export(visible));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists all eight keys in the same order as the export calls, including keys that
    // exportProperties skips when their value is the default.
    return Arrays.asList(
      PROP_NAME,
      PROP_NAME_SURROGATE,
      PROP_NAME_SCRIPTED,
      PROP_NAME_QUOTED,
      PROP_COMMENT,
      PROP_INTROSPECTION_TIMESTAMP,
      PROP_CURRENT,
      PROP_VISIBLE
    );
  }
}
