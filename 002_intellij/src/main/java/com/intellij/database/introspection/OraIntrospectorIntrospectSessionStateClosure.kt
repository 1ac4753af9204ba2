/*
 * Applies the session info to the root's schemas: the current schema is created if absent and
 * marked visible and current, then the current user's schema is created if absent and marked
 * visible only.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModSchema

internal class OraIntrospectorIntrospectSessionStateClosure(private val sessionInfo: OraIntroQueries.OneSessionInfo) : ModelModifier<OraModRoot> {
  override fun perform(root: OraModRoot) { // current user and current schema are special ones
    val currentSchema = root.schemas.createOrGet(sessionInfo.current_schema) as OraModSchema
    currentSchema.setVisible(true)
    currentSchema.setCurrent(true)
    val currentUser = root.schemas.createOrGet(sessionInfo.current_user) as OraModSchema
    currentUser.setVisible(true)
  }
}
