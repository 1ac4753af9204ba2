/*
 * Hands out a new, empty TreeSet on each call, which keeps strings in natural order.
 */
package com.intellij.database.introspection

import java.util.TreeSet

internal object MsIntrospectorMsSchemaRetrieverProcessIndicesCols2Closure : () -> TreeSet<String> {
  override fun invoke(): TreeSet<String> = TreeSet()
}
