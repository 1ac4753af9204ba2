/*
 * Wraps SchemaRetriever.retrieveRoutines as a ModelModifier. retrieve runs it after indices and
 * before routine parameters, on the schema cast to MysqlModSchema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mysql.MysqlModSchema

class MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure4(val retriever: MysqlIntrospector.SchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    retriever.retrieveRoutines(schema as MysqlModSchema)
  }
}
