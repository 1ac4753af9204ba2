/*
 * Swaps the delimiters of the CSS string literal under the caret between single and double quotes.
 * The intention is offered only for a quoted string inside a stylesheet and outside a charset
 * rule. On invoke it unquotes the text, rewrites backslash escapes so the content stays the same
 * under the new delimiter, builds a replacement string node in the element's stylesheet language,
 * and swaps it in with a write command on the containing file.
 */
package com.intellij.psi.css.actions;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class CssReplaceQuotesIntention extends CssBaseElementAtCaretIntentionAction {
  @Override
  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Walks up from the caret element, so a caret on any leaf inside the string finds the whole
    // literal; if none is found the method does nothing.
    CssString string = PsiTreeUtil.getParentOfType(element, CssString.class);

    if (string != null) {
      final String elementText = string.getText();
      final char SINGLE_QUOTE = '\'';
      final char DOUBLE_QUOTE = '"';

      // A string that starts with a double quote becomes single-quoted; any other string becomes
      // double-quoted.
      final char quoteChar = StringUtil.startsWithChar(elementText, DOUBLE_QUOTE) ? SINGLE_QUOTE : DOUBLE_QUOTE;
      final char oldQuoteChar = quoteChar == SINGLE_QUOTE ? DOUBLE_QUOTE : SINGLE_QUOTE;

      String newStringValue = StringUtil.unquoteString(elementText);
      // The old delimiter no longer needs escaping under the new one. For example, "say \"hi\""
      // unquotes to say \"hi\" and becomes say "hi", giving 'say "hi"'.
      if (newStringValue.contains("\\" + oldQuoteChar)) {
        newStringValue = newStringValue.replace("\\" + oldQuoteChar, String.valueOf(oldQuoteChar));
      }
      // Escapes every bare occurrence of the new delimiter. For example, "it's" becomes it\'s and
      // ends as 'it\'s'.
      newStringValue = newStringValue.replace(String.valueOf(quoteChar), "\\" + quoteChar);
      newStringValue = newStringValue.replace("\\\\" + oldQuoteChar, "\\" + oldQuoteChar);
      // Undoes the double escape that the previous replacement adds to a delimiter that was
      // already escaped. For example, content a\'b first becomes a\\'b and is restored to a\'b
      // here.
      newStringValue = newStringValue.replace("\\\\" + quoteChar, "\\" + quoteChar);

      final CssString newString = CssElementFactory.getInstance(project).createString(quoteChar, newStringValue, CssPsiUtil
        .getStylesheetLanguage(element));

      // The PSI replacement is made inside a write command bound to the containing file, as the
      // platform requires for document changes.
      new WriteCommandAction(project, new PsiFile[]{element.getContainingFile()}) {
        @Override
        protected void run(@NotNull Result result) throws Throwable {
          string.replace(newString);
        }
      }.execute();
    }
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }

    CssString string = PsiTreeUtil.getParentOfType(element, CssString.class);

    // Requires real surrounding quotes, rejects strings inside a charset rule, and requires a
    // stylesheet ancestor.
    return string != null &&
           StringUtil.isQuotedString(string.getText()) &&
           PsiTreeUtil.getParentOfType(element, CssCharset.class) == null &&
           PsiTreeUtil.getParentOfType(element, CssStylesheet.class) != null;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return CssBundle.message("css.intentions.replace.quotes");
  }

  @NotNull
  @Override
  public String getText() {
    return CssBundle.message("css.intentions.replace.quotes");
  }
}
