/*
 * Writes a create materialized view log statement for the given master. An indented block follows,
 * holding the prepared with-options text and, when the log records new values, an "including new
 * values" line.
 */
package com.intellij.database.scripting

import com.intellij.database.model.oracle.OraMatLog

internal class OraScriptingServiceOraCreatingGeneratorGenerateMatLogClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val masterName: String,
  private val withOptions: String,
  private val log: OraMatLog
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase("create materialized view log on $masterName")
    generator.builder.indent {
      generator.builder.append(withOptions)
      if (log.isWithNewValues) {
        generator.builder.append("including new values")
      }
    }
  }
}
