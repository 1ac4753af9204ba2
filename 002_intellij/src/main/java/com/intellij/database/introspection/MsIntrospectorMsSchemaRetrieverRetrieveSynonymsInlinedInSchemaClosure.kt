/*
 * Renews each synonym by object id and name, sets its target schema and object names and its
 * timestamps, and then sorts the synonym container once.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModSynonym
import java.util.Date

class MsIntrospectorMsSchemaRetrieverRetrieveSynonymsInlinedInSchemaClosure(private val ss: List<MsIntroQueries.OneSynonym>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    ss.forEach { s ->
      val synonym: MsModSynonym = msSchema.synonyms.renew((s.object_id), s.name) as MsModSynonym
      synonym.targetSchemaName = s.origin_schema_name
      synonym.targetObjectName = s.origin_object_name
      synonym.setCreatedAndModifiedTimestamps((s.create_date), (s.modify_date as Date?))
    }

    // The container is sorted even when the list is empty.
    msSchema.synonyms.sort()
  }

}
