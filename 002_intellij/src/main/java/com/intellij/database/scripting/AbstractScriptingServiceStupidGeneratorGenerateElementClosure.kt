package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicElement

/**
 * Names each element the task was asked for, so the script shows what was left out.
 */
internal class AbstractScriptingServiceStupidGeneratorGenerateElementClosure(
  private val generator: AbstractScriptingService<*, *, *>.StupidGenerator,
  private val element: BasicElement
) : () -> Unit {
  override fun invoke() {
    // One comment line per element: its kind code, then its name as written in the current scope.
    generator.builder.append("-- ${element.kind.code()} ${generator.currentScopeName(element)}")
  }
}
