/*
 * Extends an accumulated source text by one more row, joined through joinSourceTextParts.
 */
package com.intellij.database.introspection

object SourceTextAppender : (SrcText, SybaseIntroQueries.OneSource) -> SrcText {
  override fun invoke(x: SrcText, os: SybaseIntroQueries.OneSource): SrcText = x.copy(text = joinSourceTextParts(x.text, os.text))
}
