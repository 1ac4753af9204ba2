// Stand-in for the host platform: chooses the tokenizer of each element for the spellchecker (spellchecker.support).
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
  public static final Tokenizer EMPTY_TOKENIZER = new Tokenizer<PsiElement>() {
    @Override
    public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
    }
  };

  public static final Tokenizer<PsiElement> TEXT_TOKENIZER = new TokenizerBase<>(PlainTextSplitter.getInstance());

  @NotNull
  public Tokenizer getTokenizer(PsiElement element) {
    // Only comments are checked here; the platform also checks plain text and names of named
    // elements.
    return element instanceof PsiComment ? TEXT_TOKENIZER : EMPTY_TOKENIZER;
  }
}
