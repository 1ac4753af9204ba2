/*
 * Adapts a table to its foreign-key family as a Function, so iterable pipelines can flatten tables
 * into their foreign keys.
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.families.Family
import com.intellij.util.Function

internal object ForeignKeysOfTable : Function<BasicTable, Family<out BasicForeignKey>> {
  override fun `fun`(t: BasicTable): Family<out BasicForeignKey> = t.foreignKeys
}
