/*
 * Loads retrieved columns into table-like objects of an Oracle schema, resolving each owner by
 * kind and object id. When the owner id changes, the owner is looked up, its existing columns are
 * marked pending and it joins the shared affectedTables set. Each row then creates or updates one
 * column and clears that column's pending mark. In incremental or fragment mode, columns still
 * pending at the end are removed.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneColumn
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.IdentifyingFamily
import com.intellij.database.model.oracle.OraLikeTable
import com.intellij.database.model.oracle.OraModInfraColumn
import com.intellij.database.model.oracle.OraModLikeColumn
import com.intellij.database.model.oracle.OraModLikeTable
import com.intellij.database.model.oracle.OraModMajorObject
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable
import com.intellij.database.model.oracle.OraModTableColumn
import com.intellij.database.model.properties.OraTableType
import com.intellij.database.model.toKind

class OraIntrospectorOraSchemaRetrieverRetrieveColumnsInlinedInSchemaClosure(
  private val retriever: OraIntrospector.OraSchemaRetriever,
  private val cols: List<OneColumn>,
  private val affectedTables: HashSet<OraLikeTable>,
) : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    var major: OraModMajorObject? = null
    // Long.MIN_VALUE serves as the sentinel for no current owner.
    var majorId = Long.MIN_VALUE
    var matLog = false

    for (col in cols) {
      // Rows must arrive grouped by major_id: for ids A, B, A, the second A marks all of A's
      // columns pending again, so columns loaded in the first A run stay pending and are removed.
      if (col.major_id != majorId) {
        major = (schema.familyOf(col.major_kind.toKind("CTMV", ObjectKind.CLUSTER, ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.VIEW)) as? IdentifyingFamily<*>)
          ?.getByObjectId(col.major_id)
          ?.let{ if(it is OraModMajorObject) it else null }
        // majorId is left unchanged here, so every further row of a missing owner repeats the
        // lookup and is skipped as well.
        if (major == null) continue
        majorId = col.major_id
        // A non-table owner keeps majorId set, so its remaining rows skip the lookup and fall
        // through the type check below without effect.
        if (major !is OraModLikeTable) continue
        // columns not seen again in this pass are removed afterwards
        major.getColumns().markChildrenAsSyncPending()
        affectedTables.add(major)
        matLog = major is OraModTable && major.tableType == OraTableType.MAT_LOG
      }
      assert(major != null)
      if (major is OraModLikeTable) {
        val column = major.columns.createOrGet(col.column_name) as OraModInfraColumn
        column.resetSyncPending()
        column.position = col.column_position
        column.setDataType(
          makeDataType(schema, col.data_type_schema_name, col.data_type, col.data_size, col.data_scale, col.data_size_units))
        if (column is OraModLikeColumn) {
          column.setNotNull(col.mandatory)
        }
        if (column is OraModTableColumn) {
          column.setAutoInc(col.identity_column)
          column.setDefaultOnNull(col.default_on_null)
          // The expression text is not carried in this row; the retriever is only flagged that
          // defaults exist, while identity columns and columns without a default lose any stored
          // expression.
          if (col.has_default_expression && !col.identity_column) {
            retriever.setHaveDefaults(true)
          }
          else {
            column.setDefaultExpression(null)
          }
        }
      }
    }

    // Unreported columns are removed only in incremental or fragment mode.
    if (retriever.mode.increment || retriever.mode.fragment) {
      for (affectedTable in affectedTables) {
        (affectedTable as OraModLikeTable).columns.removeSyncPendingChildren()
      }
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
