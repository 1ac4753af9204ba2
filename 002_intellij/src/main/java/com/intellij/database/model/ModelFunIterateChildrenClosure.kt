package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family
import com.intellij.util.Function

/**
 * A family as the iterable of its elements, for iterateChildren.
 */
internal object ModelFunIterateChildrenClosure : Function<Family<out BasicElement>, Iterable<BasicElement>> {
  /**
   * A family is itself iterable, so it is returned as it is.
   */
  override fun `fun`(f: Family<out BasicElement>): Iterable<BasicElement> = f
}
