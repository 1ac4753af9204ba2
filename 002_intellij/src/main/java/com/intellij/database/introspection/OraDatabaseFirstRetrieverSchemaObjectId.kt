/*
 * Gives a schema's objectId, boxed to Long, through the java.util.function.Function interface.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraSchema
import java.util.function.Function

internal object OraDatabaseFirstRetrieverSchemaObjectId : Function<OraSchema, Long> {
  override fun apply(it: OraSchema): Long = it.objectId
}
