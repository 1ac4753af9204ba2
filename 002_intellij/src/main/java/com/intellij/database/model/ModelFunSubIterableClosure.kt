package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.util.Function
import com.intellij.util.containers.JBIterable

/**
 * The children of the given kind of an element (none when it has no such family).
 */
internal class ModelFunSubIterableClosure(private val kind: ObjectKind) : Function<BasicElement, JBIterable<BasicElement>> {
  /**
   * The kind is fixed at construction, so one closure serves one kind.
   */
  override fun `fun`(e: BasicElement): JBIterable<BasicElement> = JBIterable.from(e.familyOf(kind))
}
