/*
 * Upserts tables from query rows into the schema. Each row renews a table by object id and name,
 * copies its properties, and derives the organization and table type. It then resets the table's
 * constraints, so later retrieval passes refill them. The owner collects the touched tables and
 * raises the materialized log and view flags for later steps.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneTable
import com.intellij.database.introspection.OraIntrospector.OraSchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModCluster
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable
import com.intellij.database.model.properties.OraTableType
import com.intellij.database.model.properties.TableOrganization

class OraIntrospectorOraSchemaRetrieverRetrieveTablesInlinedInSchemaClosure(
  private val owner : OraSchemaRetriever,
  private val tabs : List<OneTable>) : ModelModifier<BasicSchema> {

  override fun perform(element: BasicSchema) {
    val schema = element as OraModSchema
    for (tab in tabs) {
      val tableName = tab.table_name
      // Renew returns the table for this id and name, so a table that already exists is updated in
      // place.
      val table = schema.tables.renew(tab.object_id, tableName)
      table.masterTableName = tab.master_table_name
      table.clusterName = tab.cluster_name
      table.isTemporary = tab.is_temp
      table.isTemporaryPreserve = tab.is_temp_preserved
      table.setCreatedAndModifiedTimestamps(tab.created_timestamp, tab.modified_timestamp)
      val clusterIsIndexed: Boolean
      if (tab.cluster_name == null) {
        clusterIsIndexed = false
      } else {
        val cluster = schema.clusters.get(tab.cluster_name)
        // A cluster counts as indexed only when it is found and its hashCardinality is 0. For
        // example, kind 'C' with hashCardinality 0 gives ORA_CLUSTERED_BY_INDEX, while a cluster
        // name with no cluster in the schema gives ORA_CLUSTERED_BY_HASH.
        clusterIsIndexed = cluster != null && cluster.hashCardinality == 0
      }
      val organization =
        when (tab.organization_kind) {
          'C' -> if (clusterIsIndexed) TableOrganization.ORA_CLUSTERED_BY_INDEX else TableOrganization.ORA_CLUSTERED_BY_HASH
          'I' -> TableOrganization.INDEX
          else -> TableOrganization.DEFAULT
        }

      table.organization = organization
      table.rowTypeSchemaName = tab.row_type_schema_name
      table.rowTypeObjectName = tab.row_type_name
      // When both flags are set, is_mat_log wins and the type is MAT_LOG.
      table.tableType = if (tab.is_mat_log) OraTableType.MAT_LOG else if (tab.is_mat_view) OraTableType.MAT_VIEW else OraTableType.BASIC
      table.isNameSurrogate = tab.is_mat_log
      // Exactly one mat-log child is kept when the row reports one, and none otherwise.
      if (tab.has_mat_log) {
        table.matLogs.createOrGet()
      } else {
        table.matLogs.clear()
      }
      // These are emptied so that constraints from an earlier introspection do not remain next to
      // freshly loaded ones.
      table.checks.clear()
      table.foreignKeys.clear()
      table.keys.clear()
      owner.affectedTables.add(table)
      // Both flags only accumulate: once true, they stay true across rows and across calls.
      owner.affectsMatLogs = owner.affectsMatLogs || tab.is_mat_log || tab.has_mat_log
      owner.affectsMatViews = owner.affectsMatViews || tab.is_mat_view
    }
    // Sorting runs once, after every row has been renewed.
    schema.tables.sort()
  }
}
