// Stand-in for the host platform: inserts "()" after a chosen item, with the caret inside when there are parameters.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class ParenthesesInsertHandler<T extends LookupElement> implements com.intellij.codeInsight.completion.InsertHandler<T> {
  public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<>(true);
  public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<>(false);

  private final boolean myWithParameters;

  protected ParenthesesInsertHandler(boolean withParameters) {
    myWithParameters = withParameters;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
    Document document = context.getDocument();
    int offset = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    if (offset < text.length() && text.charAt(offset) == '(') {
      context.getEditor().getCaretModel().moveToOffset(offset + 1);
      return;
    }
    document.insertString(offset, "()");
    context.setTailOffset(offset + 2);
    context.getEditor().getCaretModel().moveToOffset(myWithParameters ? offset + 1 : offset + 2);
  }
}
