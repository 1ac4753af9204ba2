// Stand-in for the host platform: a completion item that types a tail after it is inserted.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertionContext;
import org.jetbrains.annotations.NotNull;

public abstract class TailTypeDecorator<T extends LookupElement> extends LookupElementDecorator<T> {
  protected TailTypeDecorator(@NotNull T delegate) {
    super(delegate);
  }

  @NotNull
  public static <T extends LookupElement> TailTypeDecorator<T> withTail(@NotNull T element, @NotNull TailType type) {
    return new TailTypeDecorator<T>(element) {
      @Override
      protected TailType computeTailType(InsertionContext context) {
        return type;
      }
    };
  }

  protected abstract TailType computeTailType(InsertionContext context);

  @Override
  public void handleInsert(InsertionContext context) {
    // Here the tail is computed after the delegate's insert and applied without an applicability
    // check; the platform computes it first and checks it.
    super.handleInsert(context);
    TailType tail = computeTailType(context);
    if (tail != null) context.setTailOffset(tail.processTail(context.getEditor(), context.getTailOffset()));
  }
}
