/*
 * Reconciles the root's schema list with the queried rows. Each row creates or updates a schema by
 * name and sets its default collation; schemas absent from the rows are removed, and the list is
 * sorted.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.mysql.MysqlModRoot
import com.intellij.database.model.mysql.MysqlModSchema
import com.intellij.database.util.DbUtil

class MysqlIntrospectorApplySchemasInlinedWorkWithModelClosure(private val newSchemas: List<MysqlIntroQueries.Schema>) : ModelModifier<MysqlModRoot> {
  override fun perform(it: MysqlModRoot) {
    val schemas = it.schemas

    schemas.markChildrenAsSyncPending()

    // Emptiness is captured before the loop because createOrGet would make the list non-empty; the
    // first row is marked current either way.
    val empty = schemas.isEmpty()
    var first = true
    for (s in newSchemas) {
      val schema = schemas.createOrGet(s.schema_name) as MysqlModSchema
      schema.collation = DbUtil.intern2(s.default_collation_name)
      if (first) {
        schema.isCurrent = true
        // the first schema also becomes visible when no schemas were known before
        if (empty) {
          schema.isVisible = true
        }
        first = false
      }
    }
    schemas.removeSyncPendingChildren()
    schemas.sort()
  }
}
