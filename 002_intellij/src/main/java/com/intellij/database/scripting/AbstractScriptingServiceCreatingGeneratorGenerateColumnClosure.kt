package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicElement

/**
 * Writes the column's own constraints inside the column definition.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateColumnClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val elements: List<BasicElement>
) : () -> Unit {
  override fun invoke() {
    // The elements are processed in list order, which is the order their text appears.
    elements.forEach(generator::process)
  }
}
