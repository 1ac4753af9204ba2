/*
 * Adapts a Kotlin function on the model root into a ModelModifier whose perform simply calls it.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot

class BaseIntrospectorAbstractRetrieverInModelClosure(private val modifier: (BasicModRoot) -> Unit) : ModelModifier<BasicModRoot> {
  override fun perform(root: BasicModRoot) = modifier(root)
}
