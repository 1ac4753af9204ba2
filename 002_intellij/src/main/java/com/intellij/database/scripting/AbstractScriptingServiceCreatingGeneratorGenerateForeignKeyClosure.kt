package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicForeignKey

/**
 * A foreign key: inside a column definition only the reference, elsewhere with its columns; the
 * cascade rules and the deferrability follow.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateForeignKeyClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val fk: BasicForeignKey,
  private val reference: String
) : () -> Unit {
  override fun invoke() {
    val columns = with(generator.service) { fk.colNames.scr }
    // Inside a column definition the column is implied, so only the reference is written.
    // Elsewhere, the column list comes first.
    generator.writeConstraint(fk) { inColumn -> if (inColumn) reference else "foreign key ($columns) $reference" }
  }
}
