/*
 * Renews sequences in an Oracle schema model from rows, setting each one's bounds, step, flags,
 * cache size and timestamps. It also decides whether a generated sequence's name counts as a
 * surrogate, then sorts the sequence list.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSequence

import java.math.BigInteger

internal class OraIntrospectorOraSchemaRetrieverRetrieveSequencesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                                       private val ss: MutableList<OraIntroQueries.OneSequence>) : ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val schema = schema as OraModSchema
    for (s in ss) {
      val seq = schema.getSequences().renew(s.object_id, s.sequence_name)
      // The minimum, last number and maximum are passed through the retriever's
      // adjustBigIntegerForSequence. The step is only wrapped from a long with BigInteger.valueOf.
      seq.setSequenceIdentity(SequenceIdentity.of(retriever.adjustBigIntegerForSequence(s.min_value),
                                                  retriever.adjustBigIntegerForSequence(s.last_number),
                                                  BigInteger.valueOf(s.increment_by),
                                                  retriever.adjustBigIntegerForSequence(s.max_value)))
      seq.setOrdered(s.order_flag)
      seq.setCycled(s.cycle_flag)
      // A null cache size is stored as 0.
      seq.setCacheSize(s.cache_size ?: 0)
      seq.setBelongsToColumn(s.generated)
      // The name is a surrogate only when the sequence is generated and its whole name matches
      // SEQUENCE_SURROGATE_NAME_PATTERN. A non-generated sequence is never a surrogate.
      seq.setNameSurrogate(s.generated && s.sequence_name.matches(SEQUENCE_SURROGATE_NAME_PATTERN))
      seq.setCreatedTimestamp(s.created_timestamp)
      seq.setModifiedTimestamp(s.modified_timestamp)
    }
    schema.getSequences().sort()
  }
}
