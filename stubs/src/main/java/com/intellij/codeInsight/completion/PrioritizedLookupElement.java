// Stand-in for the host platform: a completion item with a sorting priority (higher first).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import org.jetbrains.annotations.NotNull;

public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
  private final double myPriority;
  private final int myGrouping;

  private PrioritizedLookupElement(@NotNull T delegate, double priority) {
    this(delegate, priority, 0);
  }

  private PrioritizedLookupElement(@NotNull T delegate, double priority, int grouping) {
    super(delegate);
    myPriority = priority;
    myGrouping = grouping;
  }

  /** The element in a sorting group: items of higher groups come first, before priorities are compared. */
  @NotNull
  public static LookupElement withGrouping(@NotNull LookupElement element, int grouping) {
    // Any earlier priority becomes 0 here; the platform keeps it.
    return new PrioritizedLookupElement<>(element, 0, grouping);
  }

  public int getGrouping() {
    return myGrouping;
  }

  @NotNull
  public static LookupElement withPriority(@NotNull LookupElement element, double priority) {
    return new PrioritizedLookupElement<>(element, priority);
  }

  public double getPriority() {
    return myPriority;
  }
}
