/*
 * Copies key constraint rows onto the tables of an Oracle schema model, one table and one key per
 * row. Each usable row resolves its table and key by name through createOrGet, then overwrites the
 * key's flags, timestamp and underlying index name from the row.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModKey
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable

internal class OraIntrospectorOraSchemaRetrieverRetrieveKeysInlinedInSchemaClosure(private val keys: MutableList<OraIntroQueries.OneKey>) : ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val oraModschema = schema as OraModSchema
    for (k in keys) {
      // Rows missing either the table name or the constraint name are skipped, because both names
      // are needed to find the table and the key.
      if (k.table_name == null || k.constraint_name == null) continue
      val modTable = oraModschema.getTables().createOrGet(k.table_name)
      val modKey = modTable.getKeys().createOrGet(k.constraint_name)
      // The column list is set to empty here rather than filled from the row.
      modKey.setColNames(emptyList())
      modKey.setNameSurrogate(k.is_surrogate_name)
      modKey.setPrimary(k.is_pk)
      modKey.setDeferrable(k.is_deferrable)
      modKey.setInitiallyDeferred(k.is_initially_deferred)
      modKey.setModifiedTimestamp(k.modified_timestamp)
      modKey.setUnderlyingIndexName(k.index_name)
    }
  }
}
