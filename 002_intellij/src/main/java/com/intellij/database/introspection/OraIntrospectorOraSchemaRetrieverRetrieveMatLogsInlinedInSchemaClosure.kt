/*
 * Attaches materialized view log rows to tables already in an Oracle schema model. Each row finds
 * its table by name, adds a log entry under it, and copies the log's name and its with-options
 * onto it.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModMatLog
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable

internal class OraIntrospectorOraSchemaRetrieverRetrieveMatLogsInlinedInSchemaClosure(private val mls: MutableList<OraIntroQueries.OneMatLog>) : ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val modschema = schema as OraModSchema
    for (m in mls) {
      // This uses get rather than createOrGet, so a row whose table is not in the model adds
      // nothing and is passed over.
      val modTable: OraModTable? = modschema.getTables().get(m.table_name)
      if (modTable != null) {
        // The log entry is obtained without a name, so its name is set on the next line.
        val ml = modTable.getMatLogs().createOrGet()
        ml.setName(m.log_name)
        ml.setNameSurrogate(true)
        ml.setWithRowId(m.with_rowid)
        ml.setWithObjectId(m.with_object_id)
        ml.setWithPrimaryKey(m.with_primary_key)
        ml.setWithSequence(m.with_sequence)
        ml.setWithNewValues(m.with_new_values)
      }
    }
  }
}
