/*
 * A chain of simple selectors joined by combinators that reports its specificity, can be matched
 * against an XML tag, and can expand ampersand (&) selectors through a processor. The nested
 * Combinator enum maps a combinator character to its constant and to its printed form.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A selector: simple selectors joined by combinators.
 */
public interface CssSelector extends CssElement {
  CssSelector[] EMPTY_ARRAY = new CssSelector[0];

  /**
   * Simple selectors and combinator tokens in source order.
   */
  PsiElement[] getElements();

  @NotNull
  String getPresentableText();

  @NotNull
  Combinator[] getCombinators();

  @NotNull
  CssSimpleSelector[] getSimpleSelectors();

  /**
   * Counts ids, attribute-like parts and element names for cascade ordering.
   */
  Specificity getSpecificity();

  boolean processAmpersandEvaluatedSelectors(@NotNull CssSelector originalSelector, @Nullable Language language,
                                             @NotNull Processor<CssSelector> processor);

  boolean isMatch(XmlTag tag, CssResolver resolver, Map<XmlTag, CssSimpleSelector> mapping);

  @Nullable
  CssRuleset getRuleset();

  boolean isAmpersandSelector();

  int getLineNumber();

  /**
   * How a simple selector relates to the one before it.
   */
  enum Combinator {
    /**
     * The descendant combinator is written as a space and printed as an empty string; each of the
     * others prints as its own character.
     */
    DESCENDANT(' ', ""), CHILD('>', ">"), SIBLING('+', "+"), FOLLOWING_SIBLING('~', "~");

    private final char myIdentifier;
    private final String myPresentation;

    Combinator(char identifier, String presentation) {
      myIdentifier = identifier;
      myPresentation = presentation;
    }

    public char getIdentifier() {
      return myIdentifier;
    }

    public String getPresentation() {
      return myPresentation;
    }

    @Nullable
    public static Combinator fromIdentifier(char identifier) {
      // Linear scan of the four constants: '>' returns CHILD and a space returns DESCENDANT.
      for (Combinator combinator : values()) {
        if (combinator.myIdentifier == identifier) return combinator;
      }
      // Any other character, such as ',', has no combinator.
      return null;
    }
  }
}
