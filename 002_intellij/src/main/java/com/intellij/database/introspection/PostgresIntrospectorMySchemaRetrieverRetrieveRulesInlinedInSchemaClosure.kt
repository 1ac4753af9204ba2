/*
 * Merges retrieved rewrite rules into the tables or views of a schema. Each rule is renewed by id
 * and name, then gets its state number, event, turn and fire mode. Rows whose owner is not found
 * are skipped, and each touched owner's rules are sorted once at the end.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneRule
import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModLikeStoredTable
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.database.model.properties.PostgresFireMode

internal class PostgresIntrospectorMySchemaRetrieverRetrieveRulesInlinedInSchemaClosure(
  private val retriever: MySchemaRetriever, private val rs: List<OneRule>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    val affectedTables = HashSet<PostgresModLikeStoredTable>()
    rs.forEach { r ->
      val tv = retriever.getTableOrView(pgSchema, Char.MIN_VALUE, r.table_id)
      tv ?: return@forEach
      val rule = tv.rules.renew(r.rule_id, r.rule_name)
      rule.stateNumber = r.rule_state_number
      rule.events = setOf(TrigEvent.of(r.rule_event_code))
      rule.turn = if (r.rule_is_instead) TrigTurn.INSTEAD_OF else TrigTurn.ALSO
      // A fire mode code that of does not recognize falls back to ORIGIN.
      rule.fireMode = PostgresFireMode.of(r.rule_fire_mode) ?: PostgresFireMode.ORIGIN
      affectedTables.add(tv)
    }

    affectedTables.forEach { t -> t.rules.sort() }
  }
}
