/*
 * Describes one configurable scripting option: its value type, names, the RDBMS kinds and tasks it
 * applies to, its allowed items and its default value.
 */
package com.intellij.database.scripting

import org.jetbrains.dekaf.Rdbms
import kotlin.reflect.KClass

data class ScriptingOption<O : Any>(val order: Int,
                                    val valueClass: KClass<O>,
                                    val formalName: String,
                                    val displayName: String,
                                    val applicableRdbms: Set<Rdbms>,
                                    val applicableTasks: Set<ScriptingTask>,
                                    val items: List<Any>,
                                    val defaultValue: O) : Comparable<ScriptingOption<*>> {
  override fun toString() = "$formalName ($displayName)" + " rdbms: {$applicableRdbms}" + " tasks: {$applicableTasks}"
  /**
   * Equality is by reference while the hash uses order, so two distinct options with equal order
   * are unequal, including copies, but share a hash.
   */
  override fun hashCode() = order
  override fun equals(other: Any?) = this === other
  /**
   * Sorts ascending by order, so 3 comes before 7, and unequal options with the same order compare
   * as 0.
   */
  override fun compareTo(other: ScriptingOption<*>) = order - other.order
}
