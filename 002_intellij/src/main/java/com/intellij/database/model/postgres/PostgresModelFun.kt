/*
 * Resolves PostgreSQL object ids stored on model elements into model objects. A trigger's routine
 * id, where 0 means none, is looked up first in the trigger's own schema and then in the
 * database's other schemas. Table ancestor and successor ids are resolved only within the table's
 * own schema. Ids that match no object are dropped.
 */
@file:JvmName("PostgresModelFun")

package com.intellij.database.model.postgres

import com.intellij.database.model.postgresbase.PostgresBaseDatabase
import com.intellij.database.model.postgresbase.PostgresBaseSchema
import com.intellij.database.model.postgresbase.PostgresBaseTable
import com.intellij.openapi.util.Condition
import com.intellij.util.Function

// Trigger

val PostgresTrigger.callRoutine: PostgresRoutine? get() = callRoutineId.takeIf { it != 0L }?.let { routineId ->
  schema?.let { schema ->
    schema.routines.getByObjectId(routineId) ?: schema.database?.schemas?.filter { it !== schema }?.asSequence()?.map { it.routines.getByObjectId(routineId) }?.filterNotNull()?.firstOrNull()
  }
}

/**
 * Null when the trigger has no routine id or no schema, or when no schema holds the routine.
 */
val PostgresTrigger.callRoutineName: String? get() = callRoutine?.name

// Table inheritance

val PostgresTable.ancestors: List<PostgresTable>
  get() = when {
    // Returns early without touching the schema; the result keeps the order of ancestorIds but can
    // be shorter, because tables from other schemas are dropped.
    ancestorIds.isEmpty() -> emptyList()
    else -> schema?.let { schema -> ancestorIds.mapNotNull { schema.tables.getByObjectId(it) }.toList() } ?: emptyList()
  }

val PostgresTable.successors: Set<PostgresTable>
  get() = when {
    // Collecting into a set merges duplicate ids into one table.
    successorIds.isEmpty() -> emptySet()
    else -> schema?.let { schema -> successorIds.mapNotNull { schema.tables.getByObjectId(it) }.toSet() } ?: emptySet()
  }

/**
 * Tries to find table by PostgreSQL OID
 */
fun PostgresBaseDatabase.findTableByObjectId(id: Long, preferredSchema: PostgresBaseSchema? = null): PostgresBaseTable? {
  // The preferred schema is searched first and then excluded from the scan of the rest, so it is
  // never searched twice; with no preferred schema, every schema is scanned in order.
  return preferredSchema?.let { it.tables.getByObjectId(id) } ?: schemas.jbi()
    .filter(Condition<PostgresBaseSchema> { it != preferredSchema })
    .transform(Function<PostgresBaseSchema, PostgresBaseTable?> { schema -> schema.tables.getByObjectId(id) })
    .filter(Condition<PostgresBaseTable?> { it != null })
    .first()
}
