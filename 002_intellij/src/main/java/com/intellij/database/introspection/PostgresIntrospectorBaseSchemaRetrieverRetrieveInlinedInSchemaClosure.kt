package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

/**
 * Empties every family of the schema, leaving the families themselves in place.
 */
class PostgresIntrospectorBaseSchemaRetrieverRetrieveInlinedInSchemaClosure: ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    val families = schema.families
    // families are cleared from the last one to the first one
    var i = families.size
    // The pre-decrement visits indices size-1 down to 0, so an empty list runs no iterations.
    while (--i >= 0) {
      families[i].clear()
    }
  }
}
