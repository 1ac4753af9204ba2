/*
 * Two source rows belong to the same object part when all four fields are equal: major and minor
 * id, and major and minor kind.
 */
package com.intellij.database.introspection

object SourceKeyEquality : (SybaseIntroQueries.OneSource, SybaseIntroQueries.OneSource) -> Boolean {
  override fun invoke(a: SybaseIntroQueries.OneSource, b: SybaseIntroQueries.OneSource): Boolean {
    return a.major_id == b.major_id &&
           a.major_kind == b.major_kind &&
           a.minor_id == b.minor_id &&
           a.minor_kind == b.minor_kind
  }
}
