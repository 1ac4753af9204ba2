package com.intellij.database.scripting

/**
 * The opening note of a task that has no generator of its own.
 */
internal class AbstractScriptingServiceStupidGeneratorClosure(
  private val generator: AbstractScriptingService<*, *, *>.StupidGenerator
) : () -> Unit {
  override fun invoke() {
    // Written as a SQL comment line, so the script still runs when the task is not supported.
    generator.builder.append("-- ${generator.task.displayName}: not supported for ${generator.service.rdbms} yet")
  }
}
