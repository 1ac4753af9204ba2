/*
 * Appends REFRESH MATERIALIZED VIEW for one materialized view, with its name written as the
 * generator's current scope names it.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicMatView

internal class AbstractScriptingServiceRefreshMatViewGeneratorGenerateRefreshMatViewClosure(
  private val generator: AbstractScriptingService<*, *, *>.RefreshMatViewGenerator,
  private val view: BasicMatView
) : () -> Unit {
  override fun invoke() {
    generator.builder.append("refresh materialized view ${generator.currentScopeName(view)}")
  }
}
