// Stand-in for the host platform: a completion item with a sorting priority (higher first).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import org.jetbrains.annotations.NotNull;

public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
  private final double myPriority;

  private PrioritizedLookupElement(@NotNull T delegate, double priority) {
    super(delegate);
    myPriority = priority;
  }

  @NotNull
  public static LookupElement withPriority(@NotNull LookupElement element, double priority) {
    return new PrioritizedLookupElement<>(element, priority);
  }

  public double getPriority() {
    return myPriority;
  }
}
