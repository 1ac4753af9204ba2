// Stand-in for the host platform: what happens after a completion item is inserted.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public interface InsertHandler<T extends LookupElement> {
  void handleInsert(InsertionContext context, T item);
}
