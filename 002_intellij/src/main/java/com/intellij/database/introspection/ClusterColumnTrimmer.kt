/*
 * Maps a cluster column line to its text without surrounding whitespace.
 */
package com.intellij.database.introspection

internal object ClusterColumnTrimmer : (String) -> String {
  override fun invoke(line: String) = line.trim()
}
