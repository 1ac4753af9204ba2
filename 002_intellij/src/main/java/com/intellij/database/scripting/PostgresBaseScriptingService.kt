package com.intellij.database.scripting

import com.intellij.database.model.DasRoutine
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.postgresbase.PostgresBaseDatabase
import com.intellij.database.model.postgresbase.PostgresBaseModel
import com.intellij.database.model.postgresbase.PostgresBaseRoutine
import com.intellij.database.model.postgresbase.PostgresBaseSchema

/**
 * Scripting of the PostgreSQL family (PostgreSQL, Redshift).
 */
abstract class PostgresBaseScriptingService<M : PostgresBaseModel, D : PostgresBaseDatabase, S : PostgresBaseSchema>
protected constructor(model: M, database: D) : AbstractScriptingService<M, D, S>(model, database) {

  /**
   * Views and materialized views keep their whole CREATE text as source; a routine keeps only its
   * body, so its CREATE FUNCTION (or PROCEDURE) is built around the body from the routine's stored definitions.
   */
  abstract inner class PgBaseCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {

    /**
     * The volatility keyword written for the routine, or null for none.
     */
    abstract fun getVolatilityKind(f: PostgresBaseRoutine): String?

    override fun generateSourceAwareUsingSources(element: BasicSourceAware) {
      if (element is PostgresBaseRoutine) generateRoutine(element)
      else super.generateSourceAwareUsingSources(element)
    }

    private fun generateRoutine(f: PostgresBaseRoutine) {
      val body = f.sourceText?.content ?: return
      val language = f.languageName
      val volatility = getVolatilityKind(f)
      // The body goes between dollar quotes; a body that holds $$ itself gets a named quote.
      val quote = if (body.text.contains("$$")) "\$body$" else "$$"
      coding {
        val what = if (f.routineKind == DasRoutine.Kind.PROCEDURE) "procedure" else "function"
        builder.append("${createOrReplace(f.kind)} $what ${currentScopeName(f)}(${f.argumentsDefinition ?: ""})")
        builder.indent {
          builder.append(f.resultsDefinition?.let { "returns $it" })
          builder.append(language?.let { "language $it" })
          builder.append(volatility)
        }
        builder.append("as")
        builder.append(quote, eoln = false)
        builder.append(body)
        builder.append(quote)
      }
    }
  }
}
