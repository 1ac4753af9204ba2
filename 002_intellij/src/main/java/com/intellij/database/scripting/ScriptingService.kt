/*
 * Declares a script-building service that holds a database, an optional current schema and
 * options. makeScript runs a task over one schema, a list of schemata or a set of objects, and the
 * script can be read back in three forms or cleared.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicScriptable

interface ScriptingService {
  fun useDatabase(database: BasicDatabase)

  val database: BasicDatabase

  fun assumeCurrentSchema(schema: BasicSchema?)

  val currentSchema: BasicSchema?

  var options: ScriptingOptions

  fun makeScript(task: ScriptingTask, schema: BasicSchema?)

  fun makeScript(task: ScriptingTask, schemata: List<BasicSchema>)

  fun makeScript(task: ScriptingTask, objects: Collection<BasicScriptable>, recursive: Boolean = false)

  fun getScriptStatements(): Array<String>

  fun getScriptText(): String

  fun getScript(): CompositeText

  fun clearScript()
}
