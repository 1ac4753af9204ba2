/*
 * Contract for building a scripting service for a model, where the database may be omitted and
 * defaults to null, and for giving the current scripting version for an RDBMS and object kind.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import org.jetbrains.dekaf.Rdbms

interface ScriptingFactory {
  fun createScriptingService(model: BasicModel, database: BasicDatabase? = null): ScriptingService

  fun getCurrentScriptingVersion(rdbms: Rdbms, kind: ObjectKind): Int
}
