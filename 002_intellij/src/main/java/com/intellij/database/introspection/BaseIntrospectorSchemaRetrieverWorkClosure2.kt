/*
 * A ModelModifier that ignores its root and runs the transaction block against the retriever's
 * transaction, which is read when perform is called, not when the closure is built.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import org.jetbrains.dekaf.core.InTransactionNoResult

internal class BaseIntrospectorSchemaRetrieverWorkClosure2(
  private val retriever: BaseIntrospector<*, *, *, *>.SchemaRetriever,
  private val block: InTransactionNoResult
) : ModelModifier<BasicModRoot> {
  override fun perform(r: BasicModRoot) = block.run(retriever.transaction)
}
