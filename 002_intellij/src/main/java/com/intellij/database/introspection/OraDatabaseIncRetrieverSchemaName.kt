/*
 * Gives a schema's name as the String result of a java.util.function.Function.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraSchema
import java.util.function.Function

internal object OraDatabaseIncRetrieverSchemaName : Function<OraSchema, String> {
  override fun apply(it: OraSchema): String = it.name
}
