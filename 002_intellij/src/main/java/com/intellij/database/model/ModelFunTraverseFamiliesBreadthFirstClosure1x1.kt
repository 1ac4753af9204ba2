package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family
import com.intellij.util.Function

/**
 * Pairs a family with the element that owns it, for traverseFamiliesBreadthFirst.
 */
internal class ModelFunTraverseFamiliesBreadthFirstClosure1x1(private val parent: BasicElement) :
  Function<Family<out BasicElement>, BasicElementFamily<BasicElement>> {
  /**
   * Every family is paired with the same parent, given once when the closure is made.
   */
  override fun `fun`(f: Family<out BasicElement>): BasicElementFamily<BasicElement> = BasicElementFamily(parent, f)
}
