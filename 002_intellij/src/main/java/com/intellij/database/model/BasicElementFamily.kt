/*
 * Pairs a parent element with one family of its children; size is taken from the family's size().
 */
package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.families.Family

import kotlin.jvm.JvmField

data class BasicElementFamily<C : BasicElement>(
  @JvmField val parent: BasicElement,
  @JvmField val family: Family<out C>,
) {
  val size get() = family.size()
}
