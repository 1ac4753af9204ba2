/*
 * Function viewing a mate database as a plain database; the cast throws on null or on a value that
 * is not a database.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMateDatabase
import com.intellij.util.Function

object MateDatabaseToDatabase : Function<BasicMateDatabase, BasicDatabase> {
  override fun `fun`(db: BasicMateDatabase?): BasicDatabase = db as BasicDatabase
}
