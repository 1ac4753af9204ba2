/*
 * Wraps SchemaRetriever.retrieveTables as a ModelModifier. retrieve runs it first, inside
 * model.modify, on the schema cast to MysqlModSchema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mysql.MysqlModSchema

class MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure(val retriever: MysqlIntrospector.SchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    retriever.retrieveTables(schema as MysqlModSchema)
  }

}
