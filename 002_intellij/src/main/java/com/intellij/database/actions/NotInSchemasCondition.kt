/*
 * Passes a scriptable only when its schema is absent from the given list, and a null argument
 * throws.
 */
package com.intellij.database.actions

import com.intellij.database.model.basic.BasicScriptable
import com.intellij.openapi.util.Condition

class NotInSchemasCondition<T: BasicScriptable>(private val schemasToGenerate: List<Any?>) : Condition<T> {
  override fun value(scriptable: T?): Boolean = scriptable!!.schema !in schemasToGenerate
}
