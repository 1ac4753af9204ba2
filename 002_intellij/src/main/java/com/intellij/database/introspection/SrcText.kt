/*
 * Holds one source text row keyed by major and minor kind and id, buildable from a Sybase
 * OneSource.
 */
package com.intellij.database.introspection

data class SrcText(
  val major_kind: Char,
  val minor_kind: Char,
  val major_id: Int,
  val minor_id: Int,
  val text: String?,
) {
  constructor(os: SybaseIntroQueries.OneSource) : this(os.major_kind, os.minor_kind, os.major_id, os.minor_id, os.text)
}
