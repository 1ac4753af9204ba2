/*
 * Maps an element to an iterable over its family of the given kind, or to an empty iterable when
 * the element has no such family.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicElement
import com.intellij.util.Function
import com.intellij.util.containers.JBIterable

internal class OraIntrospectorOraSchemaRetrieverRetrieveSourcesInlinedSubIterableClosure(private val kindOfLevel2: ObjectKind) : Function<BasicElement, JBIterable<*>> {
  override fun `fun`(it: BasicElement): JBIterable<*> {
    val family = it.familyOf(kindOfLevel2)
    // A null family becomes JBIterable.empty, so callers always get an iterable to walk.
    return family?.let { family.jbi()} ?: JBIterable.empty<Object>()
  }
}
