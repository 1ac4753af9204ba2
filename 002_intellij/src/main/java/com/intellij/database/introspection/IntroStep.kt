package com.intellij.database.introspection

/**
 * An introspection task; tasks are ordered by their priority.
 */
interface IntroStep : Comparable<IntroStep> {
  fun perform()
  fun priority(): Int
  /**
   * Lower priority sorts first; equal priorities compare as 0.
   */
  override fun compareTo(other: IntroStep): Int = priority().compareTo(other.priority())
}
