/*
 * Identity function over databases; the non-null cast makes a null argument throw.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.util.Function

object DatabaseIdentity : Function<BasicDatabase, BasicDatabase> {
  override fun `fun`(db: BasicDatabase?): BasicDatabase = db as BasicDatabase
}
