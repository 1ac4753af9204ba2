/*
 * Loads view, routine and trigger sources for one schema, in that order, inside the model's
 * writeSources block. retrieve runs it last, only when withSources is set and never for
 * information_schema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mysql.MysqlModSchema

class MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure9(val retriever: MysqlIntrospector.SchemaRetriever) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val mysqlSchema = schema as MysqlModSchema
    retriever.introspector.model.writeSources(Runnable {
      retriever.retrieveViewSources(mysqlSchema)
      retriever.retrieveRoutineSources(mysqlSchema)
      retriever.retrieveTriggerSources(mysqlSchema)
    })
  }

}
