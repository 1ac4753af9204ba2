/*
 * Condition that accepts a mate database only when its visible flag is set.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicMateDatabase
import com.intellij.openapi.util.Condition

object VisibleMateDatabaseFilter : Condition<BasicMateDatabase> {
  override fun value(db: BasicMateDatabase): Boolean = db.isVisible
}
