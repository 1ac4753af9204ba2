/*
 * Renews each retrieved sequence in the schema by id and name, sets its state number and, when
 * present, its parameters, then sorts the sequence family once after all rows.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneSequence
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.openapi.util.text.StringUtil

internal class PostgresIntrospectorMySchemaRetrieverRetrieveSequencesInlinedInSchemaClosure(
  private val sqs: List<OneSequence>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    sqs.forEach { sq ->
      val sequence = pgSchema.sequences.renew(sq.sequence_id, sq.sequence_name)
      sequence.stateNumber = sq.sequence_state_number
      // Null, empty or blank parameter strings are skipped, which leaves earlier parameters in
      // place.
      if (!StringUtil.isEmptyOrSpaces(sq.sequence_params)) {
        assignSequenceParams(sequence, sq.sequence_params!!)
      }
    }
    pgSchema.sequences.sort()
  }
}
