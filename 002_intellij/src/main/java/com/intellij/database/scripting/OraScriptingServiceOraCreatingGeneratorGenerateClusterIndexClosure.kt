/*
 * Writes a create index statement for a cluster index: a header with the index kind's
 * if-not-exists part and the index name, then "on cluster" with the cluster name on an indented
 * line.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind

internal class OraScriptingServiceOraCreatingGeneratorGenerateClusterIndexClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val indexName: String,
  private val clusterName: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase("create index", generator.ifNotExists(ObjectKind.INDEX), indexName)
    generator.builder.indent {
      generator.builder.phrase("on cluster", clusterName)
    }
  }
}
