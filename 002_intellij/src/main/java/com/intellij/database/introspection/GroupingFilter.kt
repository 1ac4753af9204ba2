package com.intellij.database.introspection

import com.intellij.util.containers.JBIterable

/**
 * Filters away elements that are in the same group as their predecessor.
 * To control groups, provide 'areMates' argument that returns true for adjacent mates.
 */
internal class GroupingFilter<T>(val areMates: (T, T) -> Boolean) : JBIterable.StatefulFilter<T>() {
  var begin: Boolean = true
  var prior: T? = null

  override fun value(t: T): Boolean {
    // The first element always starts a group; later ones start one only if not a mate of their
    // predecessor.
    val start = if (!begin) !areMates(prior as T, t) else true
    prior = t
    begin = false
    return start
  }
}
