/*
 * Accepts a key only if the generator can create it in a column, its name is surrogate, and it
 * covers just this column.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicKey
import com.intellij.openapi.util.Condition

internal class SingleColumnKeyCondition(private val generator: MysqlScriptingService.MysqlCreatingGenerator, private val column: BasicColumn) : Condition<BasicKey> {
  override fun value(key: BasicKey): Boolean {
    // The size check runs before first(), so a key with no columns yields false rather than
    // throwing.
    return generator.canCreateInColumn(key) &&
           key.isNameSurrogate &&
           key.colNames.size == 1 &&
           key.colNames.first() == column.name
  }
}
