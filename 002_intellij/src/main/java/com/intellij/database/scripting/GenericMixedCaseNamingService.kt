/*
 * Gives the naming service its name pattern: one alphabetic character, then letters of either
 * case, digits or underscores.
 */
package com.intellij.database.scripting

import java.util.regex.Pattern

object GenericMixedCaseNamingService : AbstractNamingService() {
  val aptMixedCaseNamePattern: Pattern = Pattern.compile("\\p{IsAlphabetic}[\\p{IsAlphabetic}\\d_]*")

  override fun getAptNamePattern(): Pattern = aptMixedCaseNamePattern
}
