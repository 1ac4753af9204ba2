package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import org.jetbrains.dekaf.util.StringOperator

/**
 * Replaces the `#CAT` placeholder in a source text with the `[database].dbo` prefix
 * of the given database.
 */
class CatalogNameOperator(private val database: BasicDatabase) : StringOperator {
  /**
   * Replaces every occurrence, e.g. `#CAT.sysobjects` becomes `[db1].dbo.sysobjects` for database
   * db1.
   */
  override fun apply(it: String): String = it.replace("#CAT", "[${database.name}].dbo")
}
