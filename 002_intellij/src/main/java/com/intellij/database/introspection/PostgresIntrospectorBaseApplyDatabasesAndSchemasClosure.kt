/*
 * Syncs the root's database list with the given id and name pairs. Existing children are first
 * marked sync-pending, then one database is renewed per usable entry, and whatever is still
 * pending afterwards is removed. The first usable entry becomes visible and current.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.postgresbase.PostgresBaseModRoot

internal class PostgresIntrospectorBaseApplyDatabasesAndSchemasClosure(val dbs: List<LongIdName>) : ModelModifier<PostgresBaseModRoot> {
  override fun perform(r: PostgresBaseModRoot) {
    val databases = r.databases
    databases.markChildrenAsSyncPending()
    var first = true
    for (db in dbs) {
      // Entries with id 0 or a null name are skipped, so they are never renewed and never count as
      // the first entry.
      if (db.id == 0L || db.name == null) {
        continue
      }
      val database = databases.renew(db.id, db.name)
      if (first) {
        first = false
        database.setVisible(true)
        database.setCurrent(true)
      }
    }
    databases.removeSyncPendingChildren()
  }
}
