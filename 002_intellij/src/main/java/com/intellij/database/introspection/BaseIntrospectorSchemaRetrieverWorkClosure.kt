/*
 * Runs a Runnable as a ModelModifier on the model root, ignoring the root passed to perform.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot

internal class BaseIntrospectorSchemaRetrieverWorkClosure(private val runnable: Runnable) : ModelModifier<BasicModRoot> {
  override fun perform(r: BasicModRoot) = runnable.run()
}
