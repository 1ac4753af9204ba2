/*
 * Base for T-SQL scripting services that separate statements with go and rebuild the naming
 * service whenever a database becomes current, so quoting follows that database's case
 * sensitivity.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema

abstract class TsqlScriptingService<M : BasicModel, D : BasicDatabase, S : BasicSchema>(model: M, database: D) :
  AbstractScriptingService<M, D, S>(model, database) {

  override val statementDelimiter: String
    get() = "go"

  override fun init() {
    super.init()
    // Skipped while no database is current; useDatabase builds the naming service later.
    if (model.root.currentDatabase != null) {
      adjustNamingService()
    }
  }

  override fun useDatabase(database: BasicDatabase) {
    super.useDatabase(database)
    adjustNamingService()
  }

  fun adjustNamingService() {
    naming = TsqlNamingService(areCurrentDatabaseNamesCaseSensitive())
  }

  open fun areCurrentDatabaseNamesCaseSensitive(): Boolean = false
}
