/*
 * Serializable introspection options holding only the source-loading level, which alone decides
 * equality.
 */
package com.intellij.database.introspection

import java.io.Serializable

data class DBIntrospectionOptions(val sources: SourceLoading = SourceLoading.NO_SOURCES) : Serializable {
  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other is DBIntrospectionOptions -> sources == other.sources
    else -> false
  }

  /**
   * Agrees with equals; e.g. USER_SOURCES hashes to 1.
   */
  override fun hashCode(): Int = sources.ordinal

  /**
   * E.g. prints user_and_system_sources.
   */
  override fun toString(): String = sources.name.lowercase()

  enum class SourceLoading {
    NO_SOURCES, USER_SOURCES, USER_AND_SYSTEM_SOURCES
  }
}
