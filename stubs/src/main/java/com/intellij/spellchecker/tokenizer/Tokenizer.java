// Stand-in for the host platform: finds the text of an element that is to be spellchecked.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class Tokenizer<T extends PsiElement> {
  public abstract void tokenize(@NotNull T element, TokenConsumer consumer);
}
