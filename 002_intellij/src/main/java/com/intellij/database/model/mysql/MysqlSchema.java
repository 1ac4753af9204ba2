/*
 * Read-only contract for a MySQL schema under the root, holding tables, views and routines as
 * three naming families. By default a schema has no comment, timestamp or collation and is neither
 * current nor visible. exportProperties writes only the values that differ from these defaults,
 * using the keys listed by getPropertyNames, so an implementation must override a getter for its
 * value to be exported.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlSchema extends BasicSchema, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable MysqlRoot getRoot();

  /**
   * The parent is the root, and it can be null because getRoot is nullable.
   */
  @Override
  default @Nullable MysqlRoot getDbParent() {
    return getRoot();
  }

  /**
   * Null by default, so the schema reports no containing family unless an implementation supplies
   * one.
   */
  @Override
  default @Nullable NamingFamily<? extends MysqlSchema> getParentFamily() {
    return null;
  }

  @NotNull NamingFamily<? extends MysqlTable> getTables();

  @NotNull NamingFamily<? extends MysqlView> getViews();

  @NotNull NamingFamily<? extends MysqlRoutine> getRoutines();

  /**
   * Kinds follow the same order as getFamilies and getDbChildren: tables, views, then routines.
   * Keep the three in step.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getTables(), getViews(), getRoutines());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Flattens the three families into one iterable that yields every table, then every view, then
    // every routine.
    return JBIterable.<BasicElement>empty().append(getTables()).append(getViews()).append(getRoutines());
  }

  /**
   * These defaults match the skip conditions in exportProperties. A schema that relies on all of
   * them exports only its name and any name flags that are true.
   */
  @Override default @Nullable String getComment() { return null; }
  @Override default @Nullable Date getIntrospectionTimestamp() { return null; }
  @Override default boolean isCurrent() { return false; }
  @Override default boolean isVisible() { return false; }
  default @Nullable String getCollation() {return null;}

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A null name or the NO_NAME constant produces no Name entry.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    // The timestamp goes through PropertyConverter's Date conversion and is emitted only when it
    // is set.
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));

    // Current and Visible, like the name flags, are written only when true, so false is shown by a
    // missing key.
    boolean current = isCurrent();
    if (current) consumer.accept("Current", PropertyConverter.export(current));

    boolean visible = isVisible();
    if (visible) consumer.accept("Visible", PropertyConverter.export(visible));

    // Collation is written only when an implementation returns a non-null value, since the default
    // here is null.
    String collation = getCollation();
    if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Must match the keys emitted above in spelling and order: nine names for the nine possible
    // entries.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible", "Collation");
  }
}
