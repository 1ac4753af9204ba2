/*
 * Generic scripting service over a basic model and database. After the base initialization it
 * picks a naming service from the root's default plain casing. It also supplies default primitive
 * type sizes, and only for H2 models.
 */
package com.intellij.database.scripting

import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.util.Case
import org.jetbrains.dekaf.H2db

class GenericScriptingService(
  model: BasicModel,
  database: BasicDatabase
) : AbstractScriptingService<BasicModel, BasicDatabase, BasicSchema>(model, database) {
  object VERSION : PerObjectVersion() {}

  override fun init() {
    super.init()
    // Lower and upper casing each get their matching pattern service; any other casing falls back
    // to the mixed-case service, whose pattern accepts letters of both cases.
    naming = (when (model.root.defaultCasing.plain) {
                Case.LOWER -> GenericLowerCaseNamingService
                Case.UPPER -> GenericUpperCaseNamingService
                else -> GenericMixedCaseNamingService
              })
  }

  /**
   * Adds nothing to CreatingGenerator; createCreatingGenerator returns a fresh one for each task.
   */
  private inner class GenCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {
  }

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = GenCreatingGenerator(task)

  override fun getDefaultPrimitiveSizes(): Map<String, SizeAndScale> {
    return when (model.rdbms) {
      // Every RDBMS other than H2 gets an empty map, so no default sizes apply to it.
      H2db.RDBMS -> defaultPrimitiveSizesForH2
      else -> emptyMap()
    }
  }

  companion object {
    /**
     * Keys are H2 type names written in upper case. The timestamp entries pass a second number as
     * well, for example TIMESTAMP gets 23 and 10. BLOB and CLOB use Integer.MAX_VALUE.
     */
    val defaultPrimitiveSizesForH2 = mapOf(
      "BOOLEAN" to SizeAndScale(1),
      "TINYINT" to SizeAndScale(3),
      "SMALLINT" to SizeAndScale(5),
      "INTEGER" to SizeAndScale(10),
      "BIGINT" to SizeAndScale(19),
      "REAL" to SizeAndScale(7),
      "DOUBLE" to SizeAndScale(17),
      "DATE" to SizeAndScale(8),
      "TIME" to SizeAndScale(6),
      "TIMESTAMP" to SizeAndScale(23, 10),
      "TIMESTAMP WITH TIMEZONE" to SizeAndScale(30, 10),
      "BLOB" to SizeAndScale(Integer.MAX_VALUE),
      "CLOB" to SizeAndScale(Integer.MAX_VALUE),
    )
  }
}
