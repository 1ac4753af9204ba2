/*
 * Quotes T-SQL names: names matching the pattern stay bare, others get square brackets, and names
 * containing ']' use the inherited quoting.
 */
package com.intellij.database.scripting

import java.util.regex.Pattern

class TsqlNamingService(val caseSensitive: Boolean) : AbstractNamingService() {
  override fun getAptNamePattern(): Pattern = GenericMixedCaseNamingService.aptMixedCaseNamePattern

  override fun nameToScript(name: String): String =
    when {
      name.matches(getAptNamePattern()) -> name
      !name.contains(']') -> "[${name}]"
      else -> super.nameToScript(name)
    }
}
