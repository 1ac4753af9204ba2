/*
 * Gives a schema's objectId, boxed to Long, through java.util.function.Function.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraSchema
import java.util.function.Function

internal object OraDatabaseIncRetrieverSchemaObjectId : Function<OraSchema, Long> {
  override fun apply(it: OraSchema): Long = it.objectId
}
