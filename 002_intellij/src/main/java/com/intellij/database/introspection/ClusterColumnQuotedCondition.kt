/*
 * Accepts a line only when its first character is a double quote.
 */
package com.intellij.database.introspection

import com.intellij.openapi.util.Condition

internal object ClusterColumnQuotedCondition : Condition<String> {
  override fun value(it: String) = it.startsWith('"')
}
