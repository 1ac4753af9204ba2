package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicTable

/**
 * CREATE TABLE: the header, then the columns and the constraints that may stand inside the table,
 * one per line in the table context, then the footer.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateTableClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val table: BasicTable
) : () -> Unit {
  override fun invoke() {
    // The header and footer come from one call, so they are made for the same table.
    val hf = generator.makeTableHeaderFooter(table)
    generator.builder.append(hf.header)
    generator.builder.append("(")
    generator.coding(ScriptContext.IN_TABLE, true) {
      for (element in table.dbChildren) {
        // Elements that fail either check are not written inside the table by this step.
        if (generator.canCreateInTable(element) && generator.canGenerateElementRightNow(element))
          generator.process(element)
      }
      // Each line of the list ends with a comma; the last one is removed.
      generator.builder.removeSuffixFromTheLastLine(',')
    }
    // The list is closed only after the trailing comma is removed; a table with no written
    // elements gets empty parentheses.
    generator.builder.append(")")
    generator.builder.append(hf.footer)
  }
}
