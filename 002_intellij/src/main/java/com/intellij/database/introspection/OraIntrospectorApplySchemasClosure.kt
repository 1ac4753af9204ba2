/*
 * Syncs the root's schema list to the given id/name pairs: it marks the children pending, renews
 * each pair, then drops those still pending.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModSchema

internal class OraIntrospectorApplySchemasClosure(private val scs: List<LongIdName>) : ModelModifier<OraModRoot> {
  override fun perform(root: OraModRoot) {
    val schemas: ModNamingIdentifyingFamily<*> = root.schemas
    val wasEmpty = schemas.isEmpty
    var beforePublic = true
    schemas.markChildrenAsSyncPending()
    for (i in scs.indices) {
      val sc = scs[i]
      val result = schemas.renew(sc.id, sc.name) as OraModSchema
      // This stays false from id 1 onward, so on an empty start the ids [5,3,1,7] mark only 5 and
      // 3 visible.
      beforePublic = beforePublic and (sc.id != 1L)
      // The first schema is always made visible.
      if (i == 0) result.setVisible(true)
      if (beforePublic && wasEmpty) result.setVisible(true)
    }
    schemas.removeSyncPendingChildren()
  }
}
