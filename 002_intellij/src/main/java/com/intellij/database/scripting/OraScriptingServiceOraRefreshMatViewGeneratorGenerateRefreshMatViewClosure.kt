/*
 * Writes one "alter materialized view <name> refresh <method>" phrase. The view must be an
 * OraMatView, or the cast throws ClassCastException.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.oracle.OraMatView

internal class OraScriptingServiceOraRefreshMatViewGeneratorGenerateRefreshMatViewClosure(
  private val generator: OraScriptingService.OraRefreshMatViewGenerator,
  private val view: BasicMatView,
  private val methodString: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase("alter materialized view", (view as OraMatView).name, "refresh", methodString)
  }
}
