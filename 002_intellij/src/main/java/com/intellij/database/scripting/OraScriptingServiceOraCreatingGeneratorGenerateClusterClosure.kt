/*
 * Writes an Oracle create cluster statement into the generator's shared builder when invoked. The
 * columns go inside parentheses in an indented coding block, one "name type[ sort]," line each,
 * with names passed through the service's naming. After the closing parenthesis, an indented block
 * holds the optional size, single-table/hashkeys and hash expression clauses.
 */
package com.intellij.database.scripting

import com.intellij.database.model.oracle.OraCluster

internal class OraScriptingServiceOraCreatingGeneratorGenerateClusterClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val name: String,
  private val cluster: OraCluster
) : () -> Unit {
  override fun invoke() {
    generator.builder.append("create cluster $name")
    generator.builder.append("(")
    generator.coding(indent = true) {
      for (column in cluster.columns) {
        val name = generator.service.naming.nameToScript(column.name)
        val type = column.dataType.specification
        val sort = if (column.isSorted) " sort" else ""
        generator.builder.append("$name $type$sort,")
      }
      // Empty columns leave the parentheses with only an explanatory SQL comment line, so the
      // script still shows why the list is missing.
      if (cluster.columns.isEmpty()) {
        generator.builder.append("-- looks like columns were not retrieved because the user had no SELECT_CATALOG_ROLE :(")
      }
      // Runs after the loop because every column line was appended with a trailing comma. For
      // example, columns a number and b varchar2(10) sorted give "a number," and "b varchar2(10)
      // sort,"; this call is then applied to the last line.
      generator.builder.removeSuffixFromTheLastLine(',')
    }
    generator.builder.append(")")
    generator.builder.indent {
      // A block size of zero or less means no size clause is written.
      if (cluster.blockSize > 0) {
        generator.builder.append("size ${cluster.blockSize}")
      }
      val singleTable = if (cluster.isSingleTable) "single table" else null
      // A hash cardinality of 0 adds no hashkeys part.
      val hashkeys = if (cluster.hashCardinality != 0) "hashkeys ${cluster.hashCardinality}" else null
      generator.builder.append(singleTable.concatWithSpace(hashkeys))
      if (cluster.hashExpression != null) {
        generator.builder.append("hash is ${cluster.hashExpression}")
      }
    }
  }
}
