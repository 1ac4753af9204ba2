/*
 * Turns table rows into routine entries for the schema given at construction. Each non-null table
 * becomes a FUNCTION whose name and specific name are the table's name, with the table's comment
 * attached. The filled object comes from getStorageToFill().
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.model.DasRoutine;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SybaseRoutineIt extends ClosableIt.DelegateMutableIt<DatabaseMetaDataWrapper.Table, DatabaseMetaDataWrapper.Routine> {
  @NotNull
  private final DatabaseMetaDataWrapper.Schema mySchema;

  SybaseRoutineIt(@NotNull DatabaseMetaDataWrapper.Schema schema, Iterator<? extends DatabaseMetaDataWrapper.Table> it) {
    super(it);
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.Routine createStorage() {
    return new DatabaseMetaDataWrapper.Routine(mySchema, null, "");
  }

  /**
   * Rejects only system tables whose name does not start with "sys". For example, ("sysobjects",
   * "SYSTEM TABLE") gives true, ("foo", "SYSTEM TABLE") gives false, and any other type gives true
   * without reading the name.
   */
  public static boolean isSybTableName(String name, String type) {
    return !"SYSTEM TABLE".equals(type) || name.startsWith("sys");
  }

  @Override
  protected DatabaseMetaDataWrapper.Routine calcValue(DatabaseMetaDataWrapper.Table cur) {
    // Null rows produce no routine.
    if (cur == null) return skip();
    DatabaseMetaDataWrapper.Routine res = getStorageToFill();
    res.name = cur.name;
    res.specificName = cur.name;
    res.kind = DasRoutine.Kind.FUNCTION;
    res.comment = cur.comment;
    return res;
  }
}
