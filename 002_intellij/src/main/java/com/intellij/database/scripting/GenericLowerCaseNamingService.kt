/*
 * Gives the naming service its name pattern: one lowercase letter, then lowercase letters, digits
 * or underscores.
 */
package com.intellij.database.scripting

import java.util.regex.Pattern

object GenericLowerCaseNamingService : AbstractNamingService() {
  val aptLowerCaseNamePattern: Pattern = Pattern.compile("\\p{IsLower}[\\p{IsLower}\\d_]*")

  override fun getAptNamePattern(): Pattern = aptLowerCaseNamePattern
}
