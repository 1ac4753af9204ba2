/*
 * Syncs a database's schemas with the given id and name pairs, using the same sequence as the
 * database sync: mark existing children pending, renew one schema per usable entry, then remove
 * the children left pending.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase

internal class PostgresIntrospectorBaseApplySchemasClosure(val scs: List<LongIdName>) : ModelModifier<PostgresBaseModDatabase> {
  override fun perform(db: PostgresBaseModDatabase) {
    val schemas = db.schemas
    // This is captured before the sync. The first schema is forced visible only when the database
    // had no schemas at all, and otherwise it keeps the visibility it already had.
    val noSchemas = schemas.isEmpty()
    schemas.markChildrenAsSyncPending()
    var first = true
    for (sc in scs) {
      if (sc.id == 0L || sc.name == null) {
        continue
      }
      val schema = schemas.renew(sc.id, sc.name)
      if (first) {
        first = false

        schema.setCurrent(true)
        if (noSchemas) {
          schema.setVisible(true)
        }
      }
    }
    schemas.removeSyncPendingChildren()
  }
}
