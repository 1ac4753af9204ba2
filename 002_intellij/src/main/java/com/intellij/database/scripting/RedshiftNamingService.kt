/*
 * Redshift naming rules: Redshift's reserved word set, paired with the same apt name pattern that
 * the generic lower-case naming service uses.
 */
package com.intellij.database.scripting

import java.util.NavigableSet
import java.util.regex.Pattern

object RedshiftNamingService : AbstractNamingService() {
  override fun getReservedWords(): NavigableSet<String> = SqlWords.REDSHIFT_RESERVED_WORDS
  override fun getAptNamePattern(): Pattern = GenericLowerCaseNamingService.getAptNamePattern()
}
