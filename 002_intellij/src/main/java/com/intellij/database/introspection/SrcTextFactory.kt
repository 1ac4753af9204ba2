/*
 * Starts an accumulated source text from the first row of an object.
 */
package com.intellij.database.introspection

object SrcTextFactory : (SybaseIntroQueries.OneSource) -> SrcText {
  override fun invoke(source: SybaseIntroQueries.OneSource): SrcText = SrcText(source)
}
