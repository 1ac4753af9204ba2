/*
 * Describes an HSQL schema node whose parent is its database and whose children fall into five
 * families: sequences, tables, views, routines and defined types. getFamilyKinds, getFamilies and
 * getDbChildren all use that same order, so a kind, its family and its run of children stay
 * aligned by position. The defaults report no comment, no introspection timestamp, and a schema
 * that is neither current nor visible. exportProperties emits only values that differ from these
 * defaults, under the names listed by getPropertyNames.
 */
package com.intellij.database.model.hsql;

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

/**
 * HSQL DB schema
 */
public interface HsqlSchema extends BasicSchema, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  @Override
  HsqlDatabase getDatabase();

  @Nullable
  @Override
  default HsqlDatabase getDbParent() {
    // The tree parent is the database from getDatabase, which may be null.
    return getDatabase();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlSchema> getParentFamily() {
    // By default no enclosing naming family is reported for a schema.
    return null;
  }

  @NotNull
  NamingFamily<? extends HsqlSequence> getSequences();

  @NotNull
  NamingFamily<? extends HsqlTable> getTables();

  @NotNull
  NamingIdentifyingFamily<? extends HsqlView> getViews();

  @NotNull
  NamingFamily<? extends HsqlRoutine> getRoutines();

  @NotNull
  NamingIdentifyingFamily<? extends HsqlDefType> getDefTypes();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // The kinds pair by index with getFamilies, so ALIAS_TYPE names the family returned by
    // getDefTypes; reordering one list without the other breaks that pairing.
    return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.ALIAS_TYPE);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // The family order here must match getFamilyKinds and the append order in getDbChildren.
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines(), getDefTypes());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // The children are the five families joined one after another, starting from an empty iterable
    // typed to BasicElement so that every family's subtype can be appended; for example, all
    // sequences come before any table.
    return JBIterable.<BasicElement>empty()
      .append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getDefTypes())
      ;
  }

  @Override
  @Nullable
  default String getComment() {
    // A null comment means "Comment" is left out of the export unless this is overridden.
    return null;
  }

  @Override
  @Nullable
  default Date getIntrospectionTimestamp() {
    // A null timestamp keeps "IntrospectionTimestamp" out of the export.
    return null;
  }

  @Override
  default boolean isCurrent() {
    // With false as the default, "Current" is exported only by implementations that return true.
    return false;
  }

  @Override
  default boolean isVisible() {
    // The same rule applies to "Visible": it is exported only when true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      final String p = getName();
      if (p != null && p != ModelConsts.NO_NAME) {
        // The name is skipped when it is null or is the ModelConsts.NO_NAME object itself
        // (compared by reference).
        consumer.accept("Name", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameSurrogate();
      if (p) {
        consumer.accept("NameSurrogate", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameScripted();
      if (p) {
        consumer.accept("NameScripted", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameQuoted();
      if (p) {
        consumer.accept("NameQuoted", PropertyConverter.export(p));
      }
    }
    {
      final String p = getComment();
      if (p != null) {
        consumer.accept("Comment", PropertyConverter.export(p));
      }
    }
    {
      final Date p = getIntrospectionTimestamp();
      // The Date goes to PropertyConverter.export only when present; a null timestamp produces no
      // entry at all.
      if (p != null) {
        consumer.accept("IntrospectionTimestamp", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isCurrent();
      if (p) {
        consumer.accept("Current", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isVisible();
      if (p) {
        consumer.accept("Visible", PropertyConverter.export(p));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // These names follow the order of the blocks in exportProperties and cover every name it can
    // emit.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
  }

}
