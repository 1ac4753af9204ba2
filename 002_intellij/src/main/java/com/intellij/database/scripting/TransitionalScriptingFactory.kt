/*
 * Picks a scripting factory per database engine: both the version lookup and service creation ask
 * isModernCodeGenerator, then delegate to the modern factory or else to the legacy one.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import org.jetbrains.dekaf.Rdbms

class TransitionalScriptingFactory : ScriptingFactory {
  val modern: ModernScriptingFactory = ModernScriptingFactory()
  val legacy: LegacyScriptingFactory = LegacyScriptingFactory()

  override fun getCurrentScriptingVersion(rdbms: Rdbms, kind: ObjectKind): Int =
    if (isModernCodeGenerator(rdbms)) modern.getCurrentScriptingVersion(rdbms, kind)
    else legacy.getCurrentScriptingVersion(rdbms, kind)

  override fun createScriptingService(model: BasicModel, database: BasicDatabase?): ScriptingService {
    val rdbms = model.rdbms
    // The engine is read from the model, not from the database argument, which may be null.
    return if (isModernCodeGenerator(rdbms)) modern.createScriptingService(model, database)
    else legacy.createScriptingService(model, database)
  }
}
