/*
 * Holds one MS SQL foreign key with its table ids and matching column name lists; hashing uses
 * only the key object.
 */
package com.intellij.database.introspection

import com.intellij.database.model.mssql.MsModForeignKey
import com.intellij.database.model.mssql.MsSchema
import com.intellij.util.SmartList

internal class ForeignKeyInfo(val fkey: MsModForeignKey, val refSchema: MsSchema?) {
  var domTableId: Long = 0
  var refTableId: Long = 0
  val domColumnNames: SmartList<String> = SmartList()
  val refColumnNames: SmartList<String> = SmartList()

  override fun hashCode(): Int = fkey.hashCode()
}
