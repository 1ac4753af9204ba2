/*
 * Condition passing a schema only when it is marked visible.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicSchema
import com.intellij.openapi.util.Condition

object VisibleSchemaCheck : Condition<BasicSchema> {
  override fun value(s: BasicSchema): Boolean = s.isVisible
}
