/*
 * Assigns aggregated column name lists to triggers, using keys that combine the table name and the
 * trigger name.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTrigger
import com.intellij.database.util.unPair

class OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure2(private val aggregator : StringListAggregator) : ModelModifier<BasicSchema> {
  override fun perform(element : BasicSchema) {
    val schema = element as OraModSchema
    for ((key, names) in aggregator.result) {
      // the key holds the table name and the trigger name joined by '\uffff'
      val (tableName, triggerName) = unPair(key, '\uffff')
      // A key lacking either part cannot locate a trigger, so it is skipped; unmatched tables or
      // triggers are skipped too.
      if (tableName.isEmpty() || triggerName.isEmpty()) continue
      val table = schema.findTableOrViewByName(tableName) ?: continue
      val trigger = table.triggers.get(triggerName) ?: continue
      trigger.setColNames(names)
    }
  }
}
