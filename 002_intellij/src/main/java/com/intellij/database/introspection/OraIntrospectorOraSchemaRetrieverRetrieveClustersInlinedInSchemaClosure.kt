/*
 * Creates or reuses a cluster for each retrieved cluster row, fills it through the retriever and
 * adds it to the retriever's affected-cluster set.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneCluster
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import java.util.concurrent.atomic.AtomicReference

class OraIntrospectorOraSchemaRetrieverRetrieveClustersInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever, private val cs: AtomicReference<List<OneCluster>?>) :
  ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    // The reference must hold a list before perform runs; a null value throws here.
    for (c in cs.get()!!) {
      val cluster = schema.clusters.createOrGet(c.id)
      retriever.applyClusterInfo(cluster, c)
      retriever.affectedClusters.add(cluster)
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
