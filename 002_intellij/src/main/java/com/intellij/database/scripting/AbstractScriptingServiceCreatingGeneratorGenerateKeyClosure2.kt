package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicConstraint
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicKey

/**
 * A primary or unique key: inside a column definition only the key word, inside a table the
 * constraint with its columns, elsewhere an ALTER TABLE … ADD statement.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateKeyClosure2(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val key: BasicKey,
  private val word: String
) : () -> Unit {
  override fun invoke() {
    val columns = with(generator.service) { key.colNames.scr }
    generator.writeConstraint(key) { inColumn -> if (inColumn) word else "$word ($columns)" }
  }
}

/**
 * Writes a constraint for the generator's current context; the body gets true inside a column
 * definition. Outside a table it becomes ALTER TABLE … ADD CONSTRAINT.
 */
internal fun AbstractScriptingService<*, *, *>.CreatingGenerator.writeConstraint(constraint: BasicConstraint, body: (Boolean) -> String) {
  // In a table's list, the constraint is one entry among the columns.
  val inList = context == ScriptContext.IN_TABLE
  if (context == ScriptContext.IN_COLUMN || inList) {
    addInnerConstraintNameAndIndent(constraint)
    // The body gets true only inside a column definition; within a table list it gets false.
    builder.append(body(!inList))
  }
  else {
    builder.append("alter table ${constraint.table?.let { currentScopeName(it) } ?: constraint.tableName}")
    builder.indent()
    // An unnamed constraint gets only "add" before its body.
    if (with(service) { constraint.useName }) addOuterConstraintNameAndIndent(constraint) else builder.append("add")
    builder.append(body(false))
  }
  // Cascade rules apply only to foreign keys, while deferrability is written for every constraint.
  if (constraint is BasicForeignKey) generateCascadeRules(constraint)
  generateDeferrability(constraint)
  // In a table's list, a comma ends the line for the next entry.
  if (inList) builder.addSuffixToTheListLine(',')
}
