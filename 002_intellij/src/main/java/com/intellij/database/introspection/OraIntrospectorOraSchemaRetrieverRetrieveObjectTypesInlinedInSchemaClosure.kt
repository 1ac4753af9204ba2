/*
 * Renews Oracle object types from rows and sets their supertype names, timestamps and flags. Each
 * row either adds a body to the type or clears its bodies. The renewed types and bodies are
 * recorded in the retriever's affectedModuleSpecs, affectedModuleBodies and affectedDepObjects
 * sets. The type list is sorted at the end.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModObjectType
import com.intellij.database.model.oracle.OraModObjectTypeBody
import com.intellij.database.model.oracle.OraModSchema

internal class OraIntrospectorOraSchemaRetrieverRetrieveObjectTypesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever, private val ots: MutableList<OraIntroQueries.OneObjectType>) :
  ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    // The bare cast smart-casts schema for the lines below. A non-Oracle schema makes it throw.
    schema as OraModSchema
    for (ot in ots) {
      val oType = schema.getObjectTypes().renew(ot.object_id, ot.type_name)
      oType.setSuperSchemaName(ot.supertype_schema_name)
      oType.setSuperObjectName(ot.supertype_name)
      oType.setCreatedTimestamp(ot.created_timestamp)
      oType.setModifiedTimestamp(ot.modified_timestamp)
      oType.setIncomplete(ot.is_incomplete)
      oType.setFinal(ot.is_final)
      oType.setInstantiable(ot.is_instantiable)
      if (ot.body_object_id != 0L) {
        // The body is obtained without a name and is then given the type's own name.
        val body = oType.getBodies().createOrGet()
        body.setObjectId(ot.body_object_id)
        body.setName(ot.type_name)
        body.setCreatedAndModifiedTimestamps(ot.body_created_timestamp, ot.body_modified_timestamp)
        // A body goes into both the module bodies and the dependency objects, and its type joins
        // the dependency objects as well.
        retriever.affectedModuleBodies.add(body)
        retriever.affectedDepObjects.add(body)
        retriever.affectedDepObjects.add(oType)
      }
      else {
        // a zero body id means the type has no body
        oType.getBodies().clear()
        retriever.affectedDepObjects.add(oType)
      }
      // Every type is recorded as a module spec, whether or not it has a body.
      retriever.affectedModuleSpecs.add(oType)
    }
    schema.getObjectTypes().sort()
  }
}
