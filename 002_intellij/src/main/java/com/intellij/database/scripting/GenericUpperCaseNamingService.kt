/*
 * Gives the naming service its name pattern: one uppercase letter, then uppercase letters, digits
 * or underscores.
 */
package com.intellij.database.scripting

import java.util.regex.Pattern

object GenericUpperCaseNamingService : AbstractNamingService() {
  val aptUpperCaseNamePattern: Pattern = Pattern.compile("\\p{IsUpper}[\\p{IsUpper}\\d_]*")

  override fun getAptNamePattern(): Pattern = aptUpperCaseNamePattern
}
