/*
 * Orders a set of tables for creation or dropping according to their foreign keys.
 * getInsertionOrder sorts the tables into four groups by whether they reference other tables, are
 * referenced, or both, and then concatenates the groups. getDeletionOrder reverses that order. It
 * can also check that every key pointing at a dropped table belongs to a table that is dropped
 * too, and throws when one does not.
 */
package com.intellij.database.view;

import com.google.common.collect.Iterables;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeleteTableHelper {
  @NotNull
  public static List<DasTable> getDeletionOrder(@NotNull DasModel model, @NotNull List<DasTable> tables, boolean checkConstraints) {
    // Reversing puts referencing tables first: a parent P and a child C that references P insert
    // as [P, C] and delete as [C, P].
    List<DasTable> insertionOrder = getInsertionOrder(model, tables);
    Collections.reverse(insertionOrder);
    if (checkConstraints) {
      checkConstraints(model, insertionOrder);
    }
    return insertionOrder;
  }

  private static void checkConstraints(DasModel model, @NotNull List<DasTable> order) {

    // Every foreign key owned by a table in the set counts as dropped along with its table.
    List<DasForeignKey> droppedFk = new ArrayList<>(0);
    for (DasTable table : order) {
      for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
        droppedFk.add(key);
      }
    }

    for (DasTable table : order) {
      for (DasConstraint exportKey : model.getExportedKeys(table)) {
        // An exported key with no matching dropped foreign key stops the whole check with an
        // exception at the first such key.
        if (!isDeleted(table, exportKey, droppedFk)){
          throw new UnsupportedOperationException(
            "Can not delete table " + table.getName() + ", because constraint " + StringUtil.notNullize(exportKey.getName()) +
              " exists on table " + StringUtil.notNullize(exportKey.getTableName()) + ".");
        }
      }
    }
  }

  private static boolean isDeleted(@NotNull DasTable table, @NotNull final DasConstraint exportedKey, @NotNull List<DasForeignKey> fks) {
    // A key matches by identity, or structurally. Structurally it needs the same name (or any name
    // when the exported name is fake). The referenced table, schema and catalog must equal this
    // table's, with the foreign key's own schema and catalog used when the reference omits them.
    // The owning tables must agree by name, schema and catalog. Comparisons that pass false ignore
    // case.
    DasForeignKey deletedKey = ContainerUtil.find(fks, foreignKey ->
      foreignKey == exportedKey ||
        ((QNameUtil.isFakeName(exportedKey.getName()) || Comparing.strEqual(foreignKey.getName(), exportedKey.getName())) &&
         Comparing.strEqual(foreignKey.getRefTableName(), table.getName(), false) &&
         Comparing.strEqual(ObjectUtils.chooseNotNull(foreignKey.getRefTableSchema(), DasUtil.getSchema(foreignKey)), DasUtil.getSchema(table), false) &&
         Comparing.strEqual(ObjectUtils.chooseNotNull(foreignKey.getRefTableCatalog(), DasUtil.getCatalog(foreignKey)), DasUtil.getCatalog(table), false) &&
         Comparing.strEqual(exportedKey.getTable().getName(), foreignKey.getTable().getName(), false) &&
         Comparing.strEqual(DasUtil.getSchema(exportedKey.getTable()), DasUtil.getSchema(foreignKey.getTable()), false) &&
         Comparing.strEqual(DasUtil.getCatalog(exportedKey.getTable()), DasUtil.getCatalog(foreignKey.getTable()), false)));
    return deletedKey != null;
  }

  @NotNull
  public static List<DasTable> getInsertionOrder(DasModel model, @NotNull List<DasTable> tables) {
    final List<DasTable> result = new ArrayList<>();
    final List<DasTable> unattached = new ArrayList<>();
    final List<DasTable> children = new ArrayList<>();
    final List<DasTable> parents = new ArrayList<>();
    final List<DasTable> sandwiches = new ArrayList<>();

    for (DasTable table : tables) {
      Iterable<? extends DasForeignKey> importedKeys = DasUtil.getForeignKeys(table);
      Iterable<? extends DasConstraint> exportedKeys = model.getExportedKeys(table);
      // Tables with no keys in either direction need no ordering; referenced-only tables are
      // parents, tables that both reference and are referenced are sandwiches, and
      // referencing-only tables are children.
      if (Iterables.isEmpty(importedKeys) && Iterables.isEmpty(exportedKeys)) {
        unattached.add(table);
        continue;
      }
      if (!Iterables.isEmpty(exportedKeys)) {
        if (!Iterables.isEmpty(importedKeys)) {
          sandwiches.add(table);
        } else {
          parents.add(table);
        }
      } else {
        children.add(table);
      }
    }
    // Only the sandwich group is sorted; the other groups keep their input order.
    reorderTables(sandwiches);

    result.addAll(unattached);
    result.addAll(parents);
    result.addAll(sandwiches);
    result.addAll(children);
    return result;
  }

  /**
   * tables with maximum foreign keys after
   */
  private static void reorderTables(@NotNull List<DasTable> sandwiches) {
    // t1 goes after t2 if t1 references t2 by table name, and before it if t2 references t1.
    // Otherwise fewer foreign keys come first: A with one key and B with three, unrelated to each
    // other, sort as [A, B].
    Collections.sort(sandwiches, (t1, t2) -> {
        Iterable<? extends DasForeignKey> t1ImportedKeys = DasUtil.getForeignKeys(t1);
        for (DasForeignKey info : t1ImportedKeys) {
          if (info.getRefTableName().equals(t2.getName())) {
            return 1;
          }
        }
        Iterable<? extends DasForeignKey> t2ImportedKeys = DasUtil.getForeignKeys(t2);
        for (DasForeignKey info : t2ImportedKeys) {
          if (info.getRefTableName().equals(t1.getName())) {
            return -1;
          }
        }
        if (Iterables.size(DasUtil.getForeignKeys(t1)) > Iterables.size(t2ImportedKeys)) {
          return 1;
        }
        if (Iterables.size(DasUtil.getForeignKeys(t1)) < Iterables.size(t2ImportedKeys)) {
          return -1;
        }
        return 0;
      }
    );
  }
}
