/*
 * Adapts a database to its schema family as a function object, so generic code can map databases
 * to schemas.
 */
package com.intellij.database.actions

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.NamingFamily
import com.intellij.util.Function

internal object DatabaseSchemasFunction : Function<BasicDatabase, NamingFamily<out BasicSchema>> {
  override fun `fun`(db: BasicDatabase): NamingFamily<out BasicSchema> = db.schemas
}
