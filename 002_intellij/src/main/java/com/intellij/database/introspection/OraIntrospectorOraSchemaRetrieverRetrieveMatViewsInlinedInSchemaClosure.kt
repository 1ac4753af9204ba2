/*
 * Renews materialized views in an Oracle schema model from query rows, decoding the
 * single-character refresh codes into enums. In INCREMENT mode it also marks the same-named table
 * as a materialized view. Every view it touches goes into the retriever's affectedDepObjects set
 * for later dependency work.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModMatView
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable
import com.intellij.database.model.properties.OraMatViewRefreshMethod
import com.intellij.database.model.properties.OraMatViewRefreshMode
import com.intellij.database.model.properties.OraTableType

internal class OraIntrospectorOraSchemaRetrieverRetrieveMatViewsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                                      private val vs: MutableList<OraIntroQueries.OneMatView>) : ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val schema = schema as OraModSchema
    for (v in vs) {
      // The entry is keyed by both object id and view name.
      val mv = schema.getMatViews().renew(v.object_id, v.view_name)
      mv.setPrebuilt(v.prebuilt)
      mv.setModifiable(v.modifiable)
      // Refresh mode codes map as 'D' to demand and 'C' to commit, and any other character,
      // including an unknown one, to never.
      mv.setRefreshMode(when (v.refresh_mode) { 'D' -> OraMatViewRefreshMode.REFRESH_DEMAND; 'C' -> OraMatViewRefreshMode.REFRESH_COMMIT; else -> OraMatViewRefreshMode.REFRESH_NEVER })
      // Refresh method codes map as 'C' to complete, 'F' to fast and 'R' to force, with all else
      // as never. The letter 'C' has a different meaning here than in the mode field above.
      mv.setRefreshMethod(when (v.refresh_method) { 'C' -> OraMatViewRefreshMethod.REFRESH_COMPLETE; 'F' -> OraMatViewRefreshMethod.REFRESH_FAST; 'R' -> OraMatViewRefreshMethod.REFRESH_FORCE; else -> OraMatViewRefreshMethod.REFRESH_NEVER })
      mv.setInvalid(v.is_invalid)
      mv.setCreatedAndModifiedTimestamps(v.created_timestamp, v.modified_timestamp)
      // The table is retagged only in INCREMENT mode, and only if a table with the view's name is
      // already in the model.
      if (retriever.mode == IntrospectionMode.INCREMENT) {
        val table = schema.getTables().get(v.view_name)
        if (table != null) {
          table.setTableType(OraTableType.MAT_VIEW)
        }
      }
      // The view is recorded in every mode, whether or not a matching table was found.
      retriever.affectedDepObjects.add(mv)
    }
  }
}
