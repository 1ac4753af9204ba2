/*
 * Adapts a Kotlin function over MysqlModRoot to ModelModifier so that workWithModel can pass it to
 * model.modify.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.mysql.MysqlModRoot

class MysqlIntrospectorWorkWithModelClosure(private val modifier: (MysqlModRoot) -> Unit): ModelModifier<MysqlModRoot> {
  override fun perform(it: MysqlModRoot) = modifier.invoke(it)
}
