/*
 * Reads the attribute name from the selector text around the caret and offers the fixed values
 * known for that name. Names are compared in lower case, and a name with no list gives no items.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * Values of well-known HTML attributes inside an attribute selector ([type=...], [dir=...], [target=...]).
 */
public class CssHtmlAttributeValueCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Uses the position in the completion copy, not the original file, so the attribute text
    // includes the dummy identifier but its name part is unchanged.
    final CssAttribute attribute = PsiTreeUtil.getParentOfType(parameters.getPosition(), CssAttribute.class);
    // Outside an attribute selector nothing is offered.
    if (attribute == null) return;
    final String text = attribute.getText();
    // Skips an opening '[' and then any whitespace before the name.
    int start = text.startsWith("[") ? 1 : 0;
    while (start < text.length() && Character.isWhitespace(text.charAt(start))) start++;
    // The name runs over letters, digits, '-' and '_' and stops at the first other character, such
    // as '=' or '~'.
    int end = start;
    while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '-' || text.charAt(end) == '_')) end++;
    // "[ Type=" gives start 2 and end 6, so name is "type"; Locale.US keeps the lowering
    // independent of the user's locale.
    final String name = text.substring(start, end).toLowerCase(java.util.Locale.US);
    // An empty or unknown name gets an empty array, so the loop adds nothing.
    for (String value : valuesOf(name)) {
      result.addElement(CssCompletionUtil.lookupForKeyword(value));
    }
  }

  @NotNull
  static String[] valuesOf(@NotNull String attributeName) {
    switch (attributeName) {
      case "type":
        return new String[]{"text", "password", "checkbox", "radio", "submit", "button", "hidden", "email", "number", "search", "file"};
      case "dir":
        return new String[]{"ltr", "rtl", "auto"};
      case "target":
        return new String[]{"_blank", "_self", "_parent", "_top"};
      case "rel":
        return new String[]{"stylesheet", "icon", "nofollow", "noopener", "alternate"};
      default:
        // A new empty array for every other name, so callers need no null check.
        return new String[0];
    }
  }
}
