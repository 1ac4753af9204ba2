// Stand-in for the host platform: BasicInsertHandler, an insert handler that adds nothing to the inserted item.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class BasicInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  @Override
  public void handleInsert(InsertionContext context, T item) {
  }
}
