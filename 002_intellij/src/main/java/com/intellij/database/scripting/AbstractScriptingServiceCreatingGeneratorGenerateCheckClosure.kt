package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicCheck
import java.util.concurrent.atomic.AtomicReference

/**
 * A check constraint; the text written for it is kept in the reference.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateCheckClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val check: BasicCheck,
  private val written: AtomicReference<String?>,
  private val definition: String
) : () -> Unit {
  override fun invoke() {
    // The definition is recorded in written only if writeConstraint calls the body. The body
    // ignores the column flag.
    generator.writeConstraint(check) { definition.also(written::set) }
  }
}
