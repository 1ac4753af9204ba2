package com.intellij.psi.css.impl.util.completion.handler;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

/**
 * Inserts a property value: when the value ends the declaration (the next character is a line end, '}' or the end
 * of the text), a ';' is added after it unless one is already there.
 */
public class CssPropertyValueInsertHandler implements InsertHandler<LookupElement> {
  public static final CssPropertyValueInsertHandler INSTANCE = new CssPropertyValueInsertHandler();

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    final Document document = context.getDocument();
    final CharSequence text = document.getCharsSequence();
    final int tail = context.getTailOffset();
    int i = tail;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    // Only spaces and tabs are skipped. A ';' after them means nothing is inserted and the caret
    // stays where it is.
    if (i < text.length() && text.charAt(i) == ';') return;
    // Other following text, such as a further value, leaves the document unchanged.
    if (i == text.length() || text.charAt(i) == '\n' || text.charAt(i) == '\r' || text.charAt(i) == '}') {
      document.insertString(tail, ";");
      // The ';' is one character inserted at the tail, so tail + 1 puts the caret just past it.
      context.getEditor().getCaretModel().moveToOffset(tail + 1);
    }
  }
}
