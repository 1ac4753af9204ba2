/*
 * Replaces a query's #CAT placeholder with the database's qualified catalog, so Sales becomes
 * [Sales].sys.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicDatabase
import org.jetbrains.dekaf.util.StringOperator

internal class MsIntrospectorListSchemasClosure(private val database: BasicDatabase) : StringOperator {
  override fun apply(it: String): String {
    return it.replace("#CAT", "[${database.name}].sys")
  }
}
