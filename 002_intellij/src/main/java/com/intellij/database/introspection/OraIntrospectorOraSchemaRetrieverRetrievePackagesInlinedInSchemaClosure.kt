/*
 * Applies package rows to an Oracle schema model. A single list mixes spec rows and body rows, and
 * is_body tells them apart. Specs are renewed by object id and name. Bodies are attached under the
 * package found by name. Both kinds are recorded in the retriever's affected sets, and the package
 * list is sorted at the end.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModPackage
import com.intellij.database.model.oracle.OraModPackageBody
import com.intellij.database.model.oracle.OraModSchema

internal class OraIntrospectorOraSchemaRetrieverRetrievePackagesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever, private val packages: MutableList<OraIntroQueries.OnePackage>) :
  ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val modschema = schema as OraModSchema
    for (p in packages) {
      if (!p.is_body) {
        // Only a spec row passes the package's object id, since the body branch below looks the
        // package up by name alone.
        val pack = modschema.getPackages().renew(p.object_id, p.package_name)
        pack.setInvalid(p.is_invalid)
        pack.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp)
        retriever.affectedModuleSpecs.add(pack)
        retriever.affectedDepObjects.add(pack)
      }
      else {
        // The body row finds its package through createOrGet by name, not through renew.
        val pack = modschema.getPackages().createOrGet(p.package_name)
        val pack_body = pack.getBodies().createOrGet()
        // The body keeps its own object id, separate from the spec's.
        pack_body.setObjectId(p.object_id)
        pack_body.setInvalid(p.is_invalid)
        pack_body.setCreatedAndModifiedTimestamps(p.created_timestamp, p.modified_timestamp)
        retriever.affectedModuleBodies.add(pack_body)
        retriever.affectedDepObjects.add(pack_body)
      }
    }
    modschema.getPackages().sort()
  }
}
