package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModLikeTable

/**
 * Sorts the trigger list of every table in the given set. The schema element passed in is not
 * used.
 */
class OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure3(private val tables : HashSet<OraModLikeTable>) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    for (table in tables) {
      table.triggers.sort()
    }
  }
}
