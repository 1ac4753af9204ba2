package com.intellij.psi.css.resolve;

import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.Specificity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One declaration that applies to a tag, with the selector that matched (null for an inline style attribute) and the
 * pseudo-class of that selector, if any. Matches order by the cascade: !important first, then inline styles, then
 * selector specificity. Equal matches compare as 0; the caller lets the later one win.
 */
public final class Match implements Comparable<Match> {
  private final CssSelector mySelector;
  private final CssDeclaration myDeclaration;
  private final String myPseudoClass;

  public Match(@Nullable CssSelector selector, @NotNull CssDeclaration declaration, @Nullable String pseudoClass) {
    mySelector = selector;
    myDeclaration = declaration;
    myPseudoClass = pseudoClass;
  }

  @Nullable
  public CssSelector getSelector() {
    return mySelector;
  }

  @NotNull
  public CssDeclaration getDeclaration() {
    return myDeclaration;
  }

  @Nullable
  public String getPseudoClass() {
    return myPseudoClass;
  }

  @Override
  public int compareTo(@NotNull Match o) {
    final boolean important = myDeclaration.isImportant();
    final boolean otherImportant = o.myDeclaration.isImportant();
    // A larger match wins, so in ascending order the winner comes last; !important beats a normal
    // declaration.
    if (important != otherImportant) return important ? 1 : -1;

    // An inline style (null selector) beats any selector, and two inline styles tie.
    if (mySelector == null || o.mySelector == null) {
      if (mySelector == o.mySelector) return 0;
      return mySelector == null ? 1 : -1;
    }
    final Specificity specificity = mySelector.getSpecificity();
    final Specificity otherSpecificity = o.mySelector.getSpecificity();
    // A missing specificity on either side makes the two tie, whatever the other side holds.
    if (specificity == null || otherSpecificity == null) return 0;
    return specificity.compareTo(otherSpecificity);
  }

  @Override
  public String toString() {
    return "Match(" + (mySelector != null ? mySelector.getText() : "style") + " { " + myDeclaration.getText() + " })";
  }
}
