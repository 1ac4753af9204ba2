/*
 * Hands out a new, empty ArrayList on each call.
 */
package com.intellij.database.introspection

internal object MsIntrospectorMsSchemaRetrieverProcessIndicesCols1Closure : () -> ArrayList<String> {
  override fun invoke(): ArrayList<String> = arrayListOf()
}
