/*
 * Describes an H2 schema: a named element under a database that groups four child families, namely
 * sequences, tables, views and routines. The kind list, the family list and the child iterable all
 * keep that same order, so index i of getFamilyKinds describes index i of getFamilies. Comment and
 * introspection timestamp default to null, and current and visible default to false.
 * exportProperties writes only values that differ from those defaults, so an implementation that
 * keeps them exports just its name data.
 */
package com.intellij.database.model.h2;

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

public interface H2Schema extends BasicSchema, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    @NotNull ObjectKind kind = ObjectKind.SCHEMA;
    return kind;
  }

  @Override
  @Nullable H2Database getDatabase();

  /**
   * Delegates to getDatabase, so a schema without a database has a null parent.
   */
  @Override
  default @Nullable H2Database getDbParent() {
    return getDatabase();
  }

  /**
   * Null by default, so callers must handle a missing parent family.
   */
  @Override
  default @Nullable NamingFamily<? extends H2Schema> getParentFamily() {
    return null;
  }

  @NotNull NamingFamily<? extends H2Sequence> getSequences();

  @NotNull NamingFamily<? extends H2Table> getTables();

  /**
   * Views use an identifying naming family, unlike the plain naming families of the other three
   * kinds.
   */
  @NotNull NamingIdentifyingFamily<? extends H2View> getViews();

  @NotNull NamingFamily<? extends H2Routine> getRoutines();

  /**
   * Order must match getFamilies: SEQUENCE, TABLE, VIEW and ROUTINE sit at indexes 0 to 3.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    @NotNull List<ObjectKind> list = Arrays.<ObjectKind>asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE);
    return list;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    @NotNull List<? extends Family<? extends BasicElement>> list = Arrays.<Family<? extends BasicElement>>asList(getSequences(), getTables(), getViews(), getRoutines());
    return list;
  }

  /**
   * Starts from an empty iterable and appends each family in turn, so iteration yields all
   * sequences, then tables, then views, then routines.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicElement> iterable = JBIterable.<BasicElement>empty().append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getRoutines());
    return iterable;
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
   * Name is skipped when it is null or identical to the NO_NAME constant. Flags go out only when
   * true, and Comment and IntrospectionTimestamp only when non-null. For example, a schema that
   * overrides isCurrent to return true and keeps the other defaults adds one Current entry after
   * its name entries.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  /**
   * Keys are listed in the order exportProperties emits them.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    @NotNull List<String> list = Arrays.<String>asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
    return list;
  }
}
