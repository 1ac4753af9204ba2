/*
 * Writes retrieved check constraints onto data types already in the schema. Rows whose type id
 * matches no type are skipped, so types are never created here.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneDataTypeCheck
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModSchema

internal class PostgresIntrospectorMySchemaRetrieverRetrieveDataTypesInlinedInSchemaClosure(
  private val dcs: List<OneDataTypeCheck>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    dcs.forEach { dc ->
      val dt = pgSchema.defTypes.getByObjectId(dc.type_id)
      dt ?: return@forEach
      // Renew finds or creates the check under this type by id and name, and the state number and
      // predicate then overwrite it.
      val check = dt.checks.renew(dc.constraint_id, dc.constraint_name)
      check.stateNumber = dc.constraint_state_number
      check.predicate = dc.predicate
    }
  }
}
