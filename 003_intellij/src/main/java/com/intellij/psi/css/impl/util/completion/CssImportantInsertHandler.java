/*
 * Appends a ';' after the completed item when only spaces or tabs separate it from a line end, a
 * '}' or the end of the text, and no ';' is already there; the caret is left where it is.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

/**
 * Inserts "important" after "!": a ';' follows when the declaration ends there (line end, '}' or end of text) and
 * none is there yet.
 */
public class CssImportantInsertHandler implements InsertHandler<LookupElement> {
  /**
   * One shared instance; the handler keeps no state, so all lookups can use it.
   */
  public static final CssImportantInsertHandler INSTANCE = new CssImportantInsertHandler();

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    final Document document = context.getDocument();
    final CharSequence text = document.getCharsSequence();
    final int tail = context.getTailOffset();
    int i = tail;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    // A ';' after the blanks, as in "!important ;", means the declaration is already closed, so
    // nothing is inserted.
    if (i < text.length() && text.charAt(i) == ';') return;
    if (i == text.length() || text.charAt(i) == '\n' || text.charAt(i) == '\r' || text.charAt(i) == '}') {
      // The ';' goes at the tail, before the skipped blanks: "color: red !important  }" becomes
      // "color: red !important;  }".
      document.insertString(tail, ";");
    }
  }
}
