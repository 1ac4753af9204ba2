/*
 * Adapts column rows into routine arguments. Each incoming column becomes an argument whose
 * routine is named after the column's table and belongs to the schema given at construction. The
 * argument object comes from getStorageToFill() and is filled in from the column. A column named
 * "Return Type" becomes the RETURN argument, and every other column becomes an IN argument.
 */
package com.intellij.database.introspection.jdbcMetadataWrappers;

import com.intellij.database.model.DasArgument;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public class SybaseRoutineArgumentIt extends ClosableIt.DelegateMutableIt<DatabaseMetaDataWrapper.TableColumn, DatabaseMetaDataWrapper.RoutineArgument> {
  @NotNull
  private final DatabaseMetaDataWrapper.Schema mySchema;

  SybaseRoutineArgumentIt(@NotNull DatabaseMetaDataWrapper.Schema schema, Iterator<? extends DatabaseMetaDataWrapper.TableColumn> it) {
    super(it);
    mySchema = schema;
  }

  @NotNull
  @Override
  protected DatabaseMetaDataWrapper.RoutineArgument createStorage() {
    // The routine's names are left empty here and are set for each row in calcValue.
    return new DatabaseMetaDataWrapper.RoutineArgument(new DatabaseMetaDataWrapper.Routine(mySchema, null, ""));
  }

  @Override
  protected DatabaseMetaDataWrapper.RoutineArgument calcValue(DatabaseMetaDataWrapper.TableColumn cur) {
    // Null rows produce no argument.
    if (cur == null) return skip();
    DatabaseMetaDataWrapper.RoutineArgument res = getStorageToFill();
    // The name and specific name both take the column's table name, and the package is cleared
    // because the value comes from a reused storage object.
    res.routine.specificName = res.routine.name = cur.table.name;
    res.routine.pkg = null;
    res.name = cur.name;
    if ("Return Type".equals(res.name)) {
      res.direction = DasArgument.Direction.RETURN;
    }
    else {
      res.direction = DasArgument.Direction.IN;
    }
    res.def = cur.def;
    res.comment = cur.comment;
    res.length = cur.length;
    res.nullable = cur.nullable;
    res.position = cur.position;
    res.scale = cur.scale;
    res.type = cur.type;
    res.typeName = cur.typeName;
    return res;
  }
}
