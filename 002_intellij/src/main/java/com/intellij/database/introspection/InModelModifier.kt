/*
 * Adapts a lambda into a ModelModifier; perform hands the root straight to the lambda, which does
 * all the work.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot

class InModelModifier(private val modifier: (BasicModMultiDatabaseRoot) -> Unit) : ModelModifier<BasicModMultiDatabaseRoot> {
  override fun perform(root: BasicModMultiDatabaseRoot) {
    modifier(root)
  }
}
