package com.intellij.database.scripting

import com.intellij.database.dialects.KeywordHelper
import java.util.Collections
import java.util.NavigableSet
import java.util.TreeSet

/**
 * The reserved words of each database, in any letter case: a name that is one of them is quoted.
 */
object SqlWords {
  @JvmField val MYSQL_RESERVED_WORDS: NavigableSet<String> = words(KeywordHelper.MysqlKeywords())
  @JvmField val ORACLE_RESERVED_WORDS: NavigableSet<String> = words(KeywordHelper.OracleKeywords())
  @JvmField val SQLITE_RESERVED_WORDS: NavigableSet<String> = words(KeywordHelper.SqliteKeywords())
  @JvmField val POSTGRES_RESERVED_WORDS: NavigableSet<String> = words(KeywordHelper.PostgresKeywords())
  /**
   * Redshift uses the very same set object as PostgreSQL, not a copy of it.
   */
  @JvmField val REDSHIFT_RESERVED_WORDS: NavigableSet<String> = POSTGRES_RESERVED_WORDS

  /**
   * With CASE_INSENSITIVE_ORDER, a set that holds "order" also contains "ORDER" and "Order". The
   * view is unmodifiable because these sets are shared across services.
   */
  private fun words(keywords: KeywordHelper): NavigableSet<String> =
    Collections.unmodifiableNavigableSet(TreeSet(String.CASE_INSENSITIVE_ORDER).apply { addAll(keywords.reservedKeywords) })
}
