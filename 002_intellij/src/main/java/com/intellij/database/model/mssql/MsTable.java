/*
 * Describes an SQL Server table in the database model as an interface whose default methods place
 * it in the generic element tree. Its schema is its parent, and its six child families (columns,
 * indices, keys, foreign keys, checks, triggers) are reported in one fixed order by
 * getFamilyKinds, getFamilies and getDbChildren. Implementations supply the schema and the family
 * getters, while comment and timestamps default to null. exportProperties hands each property that
 * is set to a consumer under a fixed key, and getPropertyNames lists those keys in the same order.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsTable extends MsLikeMajorTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsTable> getParentFamily() {
    // Returning null means the table reports no enclosing family of its own; implementations may
    // override this.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends MsTableColumn> getColumns();

  @Override
  @NotNull
  PositioningNamingFamily<? extends MsIndex> getIndices();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsKey> getKeys();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsForeignKey> getForeignKeys();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsCheck> getChecks();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends MsTrigger> getTriggers();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // The kinds line up position by position with getFamilies, so entry 3 is FOREIGN_KEY in one
    // list and getForeignKeys() in the other.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // The family getters are called on every invocation, so the list reflects whatever the
    // implementation returns at that moment.
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Children are chained in the same family order, columns first and triggers last.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks())
      .append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    // With this default, exportProperties never writes a Comment entry unless an implementation
    // overrides it.
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Long.MIN_VALUE is treated as "no id", so zero and negative ids are still exported.
      long value = getObjectId();
      if (value != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(value));
      }
    }
    {
      String value = getName();
      // This is an identity comparison: only the NO_NAME constant object itself is skipped, along
      // with null.
      if (value != null && value != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameSurrogate();
      // Flags are exported only when true, so false and absent look the same to the consumer.
      if (value) {
        consumer.accept("NameSurrogate", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameScripted();
      if (value) {
        consumer.accept("NameScripted", PropertyConverter.export(value));
      }
    }
    {
      boolean value = isNameQuoted();
      if (value) {
        consumer.accept("NameQuoted", PropertyConverter.export(value));
      }
    }
    {
      String value = getComment();
      if (value != null) {
        consumer.accept("Comment", PropertyConverter.export(value));
      }
    }
    {
      Date value = getCreatedTimestamp();
      if (value != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(value));
      }
    }
    {
      Date value = getModifiedTimestamp();
      if (value != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(value));
      }
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These are the keys exportProperties may write, in the order it writes them. Each name is
    // listed even when its value is skipped.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp",
                         "ModifiedTimestamp");
  }
}
