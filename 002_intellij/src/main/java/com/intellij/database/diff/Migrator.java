/*
 * Emits migration DDL for a single database object, with one strategy per object kind held in a
 * shared registry. getMigrator looks the object's kind up in that registry and returns null for
 * kinds mapped to null or absent. Each script call picks its direction from exitDialect: null
 * means drop the object using thisBuilder's dialect, non-null means create it in exitDialect.
 * Output is split over three builders: drops of foreign keys, primary keys, indexes and triggers
 * go to exitBuilder; creates of constraints and indexes go to otherBuilder; table and column
 * statements go to thisBuilder. Every emitted statement is closed with newStatement.
 */
package com.intellij.database.diff;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class Migrator<T extends DasObject> {
  /**
   * Kinds mapped to null, such as DATABASE, SCHEMA, TABLE and ROUTINE, have no migrator, so
   * callers must handle a null result from getMigrator.
   */
  static final Map<ObjectKind, Migrator<?>> ourRegistry = ContainerUtil.<ObjectKind, Migrator<?>>immutableMapBuilder()
    .put(ObjectKind.DATABASE, null)
    .put(ObjectKind.SCHEMA, null)
    .put(ObjectKind.TABLE, null)
    .put(ObjectKind.COLUMN, new Column())
    .put(ObjectKind.KEY, new TableKey())
    .put(ObjectKind.FOREIGN_KEY, new ForeignKey())
    .put(ObjectKind.INDEX, new Index())
    .put(ObjectKind.TRIGGER, new Trigger())
    .put(ObjectKind.ROUTINE, null)
    .build();

  static <T extends DasObject> Migrator<T> getMigrator(@NotNull T object) {
    // The unchecked cast holds only as long as each registry entry matches its kind, for example
    // COLUMN to Column, which takes a DasColumn.
    return (Migrator<T>)ourRegistry.get(object.getKind());
  }

  public abstract void script(T object, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect);

  static class Table extends Migrator<DasTable> {
    @Override
    public void script(DasTable table, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      // Drop path: every foreign key of the table is dropped through exitBuilder first, then the
      // table itself is dropped through thisBuilder.
      if (exitDialect == null) {
        DatabaseDialectEx dialect = thisBuilder.getDialect();
        for (DasForeignKey fk: table.getDbChildren(DasForeignKey.class, ObjectKind.FOREIGN_KEY)) {
          dialect.sqlDropForeignKey(exitBuilder, table, fk, fk.getName()).newStatement();
        }

        dialect.sqlDropTable(thisBuilder, table, true, false, DasUtil.emptyModel()).newStatement();
      }
      else {
        // Create path: the table statement goes to thisBuilder, while its constraints and indices
        // go to otherBuilder as separate statements; external references are included unless
        // otherBuilder asks to skip them.
        DialectUtils.getCreateTableSQL(thisBuilder, ContainerUtil.list(table), false, true, exitDialect, null).newStatement();
        DialectUtils.createConstraints(otherBuilder, table, ContainerUtil.list(table), !otherBuilder.skipExternalReferences(), exitDialect);
        otherBuilder.newStatement();
        DialectUtils.createIndices(otherBuilder, table);
        otherBuilder.newStatement();
      }
    }
  }

  static class Column extends Migrator<DasColumn> {
    @Override
    public void script(DasColumn obj, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      if (exitDialect == null) {
        thisBuilder.getDialect().sqlDropColumn(thisBuilder, obj);
      }
      else {
        exitDialect.sqlAddColumn(thisBuilder, obj, obj.getTable().getColumnAttrs(obj));
      }
      // Runs for both branches, so the drop or add column statement is always closed.
      thisBuilder.newStatement();
    }
  }

  static class TableKey extends Migrator<DasTableKey> {
    @Override
    public void script(DasTableKey tableKey, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      // Only primary keys produce DDL; any other table key yields nothing in either direction.
      boolean isPrimary = tableKey.isPrimary();
      if (exitDialect == null) {
        DatabaseDialectEx dialect = thisBuilder.getDialect();
        if (isPrimary) dialect.sqlDropPrimaryKey(exitBuilder, tableKey).newStatement();
      }
      else {
        if (isPrimary) exitDialect.sqlAddPrimaryKey(otherBuilder, tableKey).newStatement();
      }
    }
  }

  static class ForeignKey extends Migrator<DasForeignKey> {
    @Override
    public void script(DasForeignKey key, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      if (exitDialect == null) {
        DatabaseDialectEx dialect = thisBuilder.getDialect();
        dialect.sqlDropForeignKey(exitBuilder, key.getTable(), key, key.getName()).newStatement();
      }
      else {
        exitDialect.sqlAddForeignKey(otherBuilder, key, false, false).newStatement();
      }
    }
  }

  static class Index extends Migrator<DasIndex> {
    @Override
    public void script(DasIndex obj, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      if (exitDialect == null) {
        thisBuilder.getDialect().sqlDropIndex(exitBuilder, obj.getTable(), obj, obj.getName(), true).newStatement();
      }
      else {
        // Passes empty strings for the three extra text arguments of sqlCreateIndex.
        exitDialect.sqlCreateIndex(otherBuilder, obj, "", "", "").newStatement();
      }
    }
  }

  static class Trigger extends Migrator<DasTrigger> {
    @Override
    public void script(DasTrigger obj, DdlBuilder thisBuilder, DdlBuilder otherBuilder, DdlBuilder exitBuilder, DatabaseDialectEx exitDialect) {
      if (exitDialect == null) {
        thisBuilder.getDialect().sqlDropTrigger(exitBuilder, obj).newStatement();
      }
      else {
        otherBuilder.comment("todo: create trigger");
      }
    }
  }
}
