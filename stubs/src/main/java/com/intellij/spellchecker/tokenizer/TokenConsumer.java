// Stand-in for the host platform: takes the pieces of text a tokenizer finds for spellchecking.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.Splitter;
import org.jetbrains.annotations.NotNull;

public abstract class TokenConsumer {
  public void consumeToken(PsiElement element, @NotNull Splitter splitter) {
    consumeToken(element, false, splitter);
  }

  public void consumeToken(PsiElement element, boolean useRename, @NotNull Splitter splitter) {
    String text = element.getText();
    consumeToken(element, text, useRename, 0, TextRange.from(0, text.length()), splitter);
  }

  /**
   * @param offset       where text starts inside element
   * @param rangeToCheck the part of text to check
   */
  public abstract void consumeToken(PsiElement element, String text, boolean useRename, int offset, TextRange rangeToCheck,
                                    Splitter splitter);
}
