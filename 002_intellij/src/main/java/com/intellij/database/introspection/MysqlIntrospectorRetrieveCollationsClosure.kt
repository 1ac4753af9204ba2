/*
 * Replaces the root's collation list with the given rows. Existing collations are marked
 * sync-pending, each row creates or updates one collation by name with its charset and default
 * flag, and unmatched collations are removed before sorting.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.mysql.MysqlModCollation
import com.intellij.database.model.mysql.MysqlModRoot
import com.intellij.database.util.DbUtil

internal class MysqlIntrospectorRetrieveCollationsClosure(private val collations: List<MysqlIntroQueries.Collation>) : ModelModifier<MysqlModRoot> {
  override fun perform(r: MysqlModRoot) {

    r.collations.markChildrenAsSyncPending()
    for (c in collations) {
      val collation = r.collations.createOrGet(c.collation_name) as MysqlModCollation
      collation.charset = DbUtil.intern2(c.character_set_name)
      collation.setDefaultForCharset(c.is_default)
    }
    r.collations.removeSyncPendingChildren()
    r.collations.sort()
  }
}
