/*
 * Offers all property names that the descriptor provider for the caret's position knows, at
 * property-name priority. Each item carries a handler that adds ": " after the name unless a ':'
 * already follows, possibly after spaces or tabs.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * Property names at the start of a declaration, from the descriptors of the stylesheet's language; choosing one
 * adds ": " unless a colon follows.
 */
public class PropertyNamesCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Shared handler: it looks past spaces and tabs at the tail and inserts ": " only when the next
   * character is not ':'.
   */
  public static final InsertHandler<LookupElement> PROPERTY_NAME_INSERT_HANDLER = (context, item) -> {
    final Document document = context.getDocument();
    final CharSequence text = document.getCharsSequence();
    int i = context.getTailOffset();
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t')) i++;
    // With "colo|  : red", completing to "color" finds the ':' after the blanks and inserts
    // nothing, so the caret stays after the name.
    if (i < text.length() && text.charAt(i) == ':') return;
    // Inserts at the tail itself, before any skipped blanks, so "color|}" becomes "color: }".
    document.insertString(context.getTailOffset(), ": ");
    // The tail offset is read again after the insert, and 2 is added for the length of ": ".
    context.getEditor().getCaretModel().moveToOffset(context.getTailOffset() + 2);
  };

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // The provider is chosen by the language at the caret; with none found nothing is offered.
    final CssElementDescriptorProvider provider = CssDescriptorsUtil.findDescriptorProvider(parameters.getPosition());
    if (provider == null) return;
    // Every property descriptor valid at the position becomes an item that uses the handler above.
    result.addAllElements(CssCompletionUtil.lookupItemsForDescriptors(provider.getAllPropertyDescriptors(parameters.getPosition()),
                                                                      PROPERTY_NAME_INSERT_HANDLER, CssCompletionUtil.CSS_PROPERTY_NAME_PRIORITY));
  }
}
