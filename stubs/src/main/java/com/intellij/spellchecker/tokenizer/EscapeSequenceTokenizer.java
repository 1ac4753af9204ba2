// Stand-in for the host platform: a tokenizer for literals with escapes: words are checked in the decoded text and
// mapped back to the source offsets.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import org.jetbrains.annotations.NotNull;

public abstract class EscapeSequenceTokenizer<T extends PsiElement> extends Tokenizer<T> {
  /**
   * @param unescapedText the decoded text
   * @param offsets       for each decoded character its offset in the source text, plus the end offset
   * @param startOffset   where the source text starts inside element
   */
  public static void processTextWithOffsets(PsiElement element, TokenConsumer consumer, StringBuilder unescapedText,
                                            int[] offsets, int startOffset) {
    String text = unescapedText.toString();
    PlainTextSplitter.getInstance().split(text, TextRange.from(0, text.length()), range -> {
      String word = range.substring(text);
      int start = offsets[range.getStartOffset()] + startOffset;
      int end = offsets[range.getEndOffset()] + startOffset;
      consumer.consumeToken(element, word, false, start, TextRange.from(0, Math.min(word.length(), end - start)),
                            PlainTextSplitter.getInstance());
    });
  }
}
