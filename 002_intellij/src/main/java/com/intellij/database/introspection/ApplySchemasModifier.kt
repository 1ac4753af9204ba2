/*
 * Syncs a database's schema family to a list of ids and names, with the same mark, renew and
 * remove sequence as the database modifier.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.families.ModNamingIdentifyingFamily

class ApplySchemasModifier(private val ss: List<LongIdName>) : ModelModifier<BasicModDatabase> {
  override fun perform(database: BasicModDatabase) {
    val schemas = database.schemas
    if (schemas is ModNamingIdentifyingFamily) {
      // Pending marks must come before the renew calls, and removal must follow them.
      schemas.markChildrenAsSyncPending()
      var first = true
      val empty = schemas.isEmpty()
      for (s in ss) {
        @Suppress("UNCHECKED_CAST")
        val schema = schemas.renew(s.id, s.name) as BasicModSchema
        if (first) {
          first = false
          schema.isCurrent = true
          // Only the first schema is made visible, and only when the family held none before; an
          // empty list marks nothing current.
          if (empty) {
            schema.isVisible = true
          }
        }
      }
      schemas.removeSyncPendingChildren()
    }
    else {
      throw IllegalStateException("Cannot apply schemas to " + schemas.javaClass.simpleName)
    }
  }
}
