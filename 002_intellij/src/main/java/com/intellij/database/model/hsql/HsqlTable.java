/*
 * Describes an HSQL table whose parent is its schema and whose children are grouped into six
 * families: columns, indices, keys, foreign keys, checks and triggers. getFamilyKinds, getFamilies
 * and getDbChildren use that same order, so the kind at each index belongs to the family at that
 * index. The defaults report no comment and a table that is neither system nor temporary.
 * exportProperties emits only the values that differ from those defaults, under the names listed
 * by getPropertyNames.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HSQL DB table
 */
public interface HsqlTable extends HsqlLikeTable, BasicTable {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Nullable
  @Override
  HsqlSchema getSchema();

  @Nullable
  @Override
  default HsqlSchema getDbParent() {
    // The tree parent is the schema from getSchema, which may be null.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlTable> getParentFamily() {
    // By default no enclosing naming family is reported for a table.
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<? extends HsqlTableColumn> getColumns();

  @NotNull
  @Override
  NamingIdentifyingFamily<? extends HsqlIndex> getIndices();

  @NotNull
  @Override
  NamingFamily<? extends HsqlKey> getKeys();

  @NotNull
  @Override
  NamingFamily<? extends HsqlForeignKey> getForeignKeys();

  @NotNull
  @Override
  NamingFamily<? extends HsqlCheck> getChecks();

  /**
   * Unlike the other family getters, triggers are declared here rather than overriding a
   * BasicTable member, yet they still take part in the family and child lists below.
   */
  @NotNull
  NamingFamily<? extends HsqlTrigger> getTriggers();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Six kinds pair by position with the six families in getFamilies; for example, TRIGGER at the
    // last index matches getTriggers.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // The family order must stay in step with getFamilyKinds and with the append order in
    // getDbChildren.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // The children are the families joined in order, so every column comes before any index and
    // triggers come last; starting from an empty BasicElement iterable lets every family subtype
    // be appended.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getIndices())
      .append(getKeys())
      .append(getForeignKeys())
      .append(getChecks())
      .append(getTriggers())
      ;
  }

  @Override
  @Nullable
  default String getComment() {
    // A null comment keeps "Comment" out of the export unless this is overridden.
    return null;
  }

  @Override
  default boolean isSystem() {
    // With false as the default, "System" is exported only by implementations that return true.
    return false;
  }

  @Override
  default boolean isTemporary() {
    // "Temporary" follows the same rule and is exported only when true.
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
      final boolean p = isSystem();
      // A false flag produces no entry, so the consumer cannot tell it apart from a missing one.
      if (p) {
        consumer.accept("System", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isTemporary();
      if (p) {
        consumer.accept("Temporary", PropertyConverter.export(p));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The names match the block order in exportProperties and cover every name it can emit.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Temporary");
  }

}
