/*
 * Accepts a cluster column line only when it starts with neither STORAGE nor PCTFREE.
 */
package com.intellij.database.introspection

import com.intellij.openapi.util.Condition

internal object ClusterColumnNotStorageOrPctfreeCondition : Condition<String> {
  override fun value(it: String) = !it.startsWith("STORAGE") && !it.startsWith("PCTFREE")
}
