/*
 * Finds a CSS-modules @value definition by text. Every at-rule of the element's file is checked
 * for an @value prefix followed by the referenced name and a delimiter, and the first such rule in
 * tree order is the target.
 */
package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A name in a CSS value that may stand for a CSS-modules "@value" definition: resolves to the @value rule of that
 * name in the element's file.
 */
public class CssValueReference extends PsiReferenceBase<PsiElement> implements CssReference {
  public CssValueReference(@NotNull PsiElement element) {
    // The reference is soft, so a name with no @value definition is not reported as an error.
    super(element, TextRange.from(0, element.getTextLength()), true);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    final PsiFile file = getElement().getContainingFile();
    if (file == null) return null;
    final String name = getCanonicalText();
    for (CssAtRule rule : PsiTreeUtil.findChildrenOfType(file, CssAtRule.class)) {
      final String text = rule.getText();
      if (text.startsWith("@value")) {
        final String rest = text.substring("@value".length()).trim();
        // The name must end at a boundary. For the name "primary", "primary: red;" matches because
        // ':' follows it, but "primaryDark: blue" does not, since 'D' is not a colon, semicolon,
        // space or tab.
        if (rest.startsWith(name) && (rest.length() == name.length() || ":; \t".indexOf(rest.charAt(name.length())) >= 0)) return rule;
      }
    }
    // Reached when no @value rule in this file defines the name; rules in other files are never
    // examined.
    return null;
  }

  @NotNull
  @Override
  public String getUnresolvedMessagePattern() {
    return "Cannot find value ''{0}''";
  }
}
