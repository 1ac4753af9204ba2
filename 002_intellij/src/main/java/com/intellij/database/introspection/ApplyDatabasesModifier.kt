/*
 * Syncs a multi-database root's database family to a list of ids and names, then marks the first
 * listed database current; a family that is not a ModNamingIdentifyingFamily throws instead.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMateDatabase
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.families.ModNamingIdentifyingFamily

class ApplyDatabasesModifier(private val dbs: List<LongIdName>) : ModelModifier<BasicModMultiDatabaseRoot> {
  override fun perform(r: BasicModMultiDatabaseRoot) {
    val databases = r.databases
    if (databases is ModNamingIdentifyingFamily) {
      databases.markChildrenAsSyncPending()
      var first = true
      // Read before the loop, so renew calls cannot change it; e.g. [a, b] applied to an empty
      // family makes only a current and visible.
      val empty = databases.isEmpty()
      for (db in dbs) {
        val database = databases.renew(db.id, db.name) as BasicModMateDatabase
        if (first) {
          first = false
          database.isCurrent = true
          if (empty) {
            database.isVisible = true
          }
        }
      }
      databases.removeSyncPendingChildren()
    }
    else {
      throw IllegalStateException("Cannot apply databases to " + databases.javaClass.simpleName)
    }
  }
}
