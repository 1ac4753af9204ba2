/*
 * Gives a schema's name wherever a Function from OraSchema to String is expected.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraSchema
import java.util.function.Function

internal object OraDatabaseFirstRetrieverSchemaName : Function<OraSchema, String> {
  override fun apply(it: OraSchema): String = it.name
}
