/*
 * Function mapping a database to its schema family, for use with IntelliJ utilities that expect a
 * Function object.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.NamingFamily
import com.intellij.util.Function

object DatabaseToSchemaFamily : Function<BasicDatabase, NamingFamily<out BasicSchema>> {
  override fun `fun`(db: BasicDatabase): NamingFamily<out BasicSchema> = db.schemas
}
