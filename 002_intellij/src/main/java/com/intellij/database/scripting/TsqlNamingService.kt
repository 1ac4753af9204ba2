package com.intellij.database.scripting

import java.util.regex.Pattern

class TsqlNamingService(val caseSensitive: Boolean) : AbstractNamingService() {
  override val aptNamePattern: Pattern
    get() = GenericMixedCaseNamingService.aptMixedCaseNamePattern

  override fun nameToScript(name: String): String =
    when {
      // Names matching the mixed-case pattern are emitted bare; otherwise brackets are used when
      // the name holds no closing bracket.
      matches(name, aptNamePattern) -> name
      !name.contains(']') -> "[${name}]"
      else -> super.nameToScript(name)
    }
}
