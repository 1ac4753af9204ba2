// Stand-in for the host platform: a completion item that wraps another one.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final T myDelegate;

  protected LookupElementDecorator(@NotNull T delegate) {
    myDelegate = delegate;
  }

  /** The item with another insert handler. */
  @NotNull
  public static <T extends LookupElement> LookupElementDecorator<T> withInsertHandler(@NotNull T element,
                                                                                     @NotNull com.intellij.codeInsight.completion.InsertHandler<? super LookupElementDecorator<T>> insertHandler) {
    return new LookupElementDecorator<T>(element) {
      @Override
      @SuppressWarnings("unchecked")
      public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) {
        ((com.intellij.codeInsight.completion.InsertHandler<LookupElementDecorator<T>>)insertHandler).handleInsert(context, this);
      }
    };
  }

  @NotNull
  public T getDelegate() {
    return myDelegate;
  }

  /**
   * isCaseSensitive is not passed on to the delegate here, so a decorated item keeps the base
   * value true, whereas the platform's decorator asks its delegate.
   */
  @NotNull
  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }

  @NotNull
  @Override
  public Set<String> getAllLookupStrings() {
    return myDelegate.getAllLookupStrings();
  }

  @NotNull
  @Override
  public Object getObject() {
    return myDelegate.getObject();
  }

  @Override
  public void handleInsert(InsertionContext context) {
    myDelegate.handleInsert(context);
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    myDelegate.renderElement(presentation);
  }
}
