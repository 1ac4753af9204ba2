/*
 * Creates legacy scripting services and reports script versions from the legacy service's
 * per-RDBMS version table.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import org.jetbrains.dekaf.Rdbms

class LegacyScriptingFactory : ScriptingFactory {
  override fun getCurrentScriptingVersion(rdbms: Rdbms, kind: ObjectKind): Int {
    // Returns 0 when either the RDBMS lookup or the per-kind lookup yields null.
    return LegacyScriptingService.VERSIONS.get(rdbms)?.get(kind) ?: 0
  }

  override fun createScriptingService(model: BasicModel, database: BasicDatabase?): ScriptingService {
    return LegacyScriptingService(model, database)
  }
}
