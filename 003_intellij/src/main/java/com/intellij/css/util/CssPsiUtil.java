package com.intellij.css.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.css.CssLanguageProperties;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI helpers shared by the CSS support.
 */
public final class CssPsiUtil {
  private CssPsiUtil() {
  }

  /**
   * The stylesheet language (CSS or a dialect) the element is written in, or null outside stylesheets.
   */
  @Nullable
  public static Language getStylesheetLanguage(@Nullable PsiElement element) {
    if (element == null) return null;
    Language language = element.getLanguage();
    // The element's own language is used first; the file's language is only consulted when the
    // element's is not a kind of CSS.
    if (language.isKindOf(CSSLanguage.INSTANCE)) return language;
    PsiFile file = element.getContainingFile();
    if (file != null && file.getLanguage().isKindOf(CSSLanguage.INSTANCE)) return file.getLanguage();
    return null;
  }

  /**
   * The first child token of one of the given types, or null.
   */
  @Nullable
  public static PsiElement findToken(@NotNull PsiElement element, @NotNull TokenSet types) {
    ASTNode node = element.getNode();
    if (node == null) return null;
    // Only direct children are searched, not deeper descendants.
    ASTNode token = node.findChildByType(types);
    return token != null ? token.getPsi() : null;
  }

  /**
   * The element's text, or "" for null.
   */
  @NotNull
  public static String getTokenText(@Nullable PsiElement element) {
    return element != null ? element.getText() : "";
  }

  /**
   * Puts a token of the same type with the given text in place of the token.
   */
  public static void replaceToken(@NotNull PsiElement token, @NotNull String text) throws IncorrectOperationException {
    // Only leaf tokens can be replaced by text; a composite element throws instead.
    if (token instanceof LeafElement) {
      ((LeafElement)token).replaceWithText(text);
      return;
    }
    throw new IncorrectOperationException("not a token: " + token);
  }

  /**
   * The innermost first term: descends through term lists and terms whose first child is a term list.
   */
  @Nullable
  public static PsiElement getFirstDeepestTerm(@Nullable PsiElement element) {
    PsiElement current = element;
    while (current != null) {
      if (current instanceof CssTermList) {
        PsiElement first = firstSignificantChild(current);
        // A term list with nothing but whitespace or comments is returned itself.
        if (first == null) return current;
        current = first;
      }
      else if (current instanceof CssTerm && current.getFirstChild() instanceof CssTermList) {
        current = current.getFirstChild();
      }
      else {
        return current;
      }
    }
    // Reached only for a null element.
    return null;
  }

  /**
   * The innermost last term of a term list.
   */
  @Nullable
  public static PsiElement getLastDeepestTerm(@Nullable PsiElement element) {
    PsiElement current = element;
    while (current != null) {
      if (current instanceof CssTermList) {
        PsiElement last = lastSignificantChild(current);
        // A term list with nothing but whitespace or comments is returned itself.
        if (last == null) return current;
        current = last;
      }
      else if (current instanceof CssTerm && current.getLastChild() instanceof CssTermList) {
        current = current.getLastChild();
      }
      else {
        return current;
      }
    }
    return null;
  }

  @Nullable
  private static PsiElement firstSignificantChild(@NotNull PsiElement element) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) return child;
    }
    return null;
  }

  @Nullable
  private static PsiElement lastSignificantChild(@NotNull PsiElement element) {
    for (PsiElement child = element.getLastChild(); child != null; child = child.getPrevSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) return child;
    }
    return null;
  }

  public static boolean isInFunction(@Nullable PsiElement element) {
    // getParentOfType is strict, so a CssFunction counts only when it is nested inside another
    // function. A null element gives false.
    return PsiTreeUtil.getParentOfType(element, CssFunction.class) != null;
  }

  /**
   * Hash of the element's text with whitespace and comments left out and letters lowered, so "color:red" and
   * "color : RED" hash alike.
   */
  public static int hashCodeForElement(@NotNull PsiElement element) {
    StringBuilder builder = new StringBuilder();
    appendSignificantText(element, builder);
    return builder.toString().toLowerCase(Locale.US).hashCode();
  }

  private static void appendSignificantText(@NotNull PsiElement element, @NotNull StringBuilder builder) {
    // Whitespace and comments are skipped at every depth, not just at the top level.
    if (element instanceof PsiWhiteSpace || element instanceof PsiComment) return;
    PsiElement child = element.getFirstChild();
    if (child == null) {
      // Each leaf is followed by a space, so "a b" and "ab" hash differently. "color:red" and
      // "color : RED" both become "color : red " before lowering and hashing.
      builder.append(element.getText()).append(' ');
      return;
    }
    for (; child != null; child = child.getNextSibling()) {
      appendSignificantText(child, builder);
    }
  }

  /**
   * What ends a declaration in the file's language: ";" for CSS, a line break for indent-based dialects.
   */
  @NotNull
  public static String getDeclarationsTerminatorFromContext(@Nullable PsiElement context) {
    Language language = getStylesheetLanguage(context);
    // Only languages that implement CssLanguageProperties and report isIndentBased get "\n". A
    // null or non-stylesheet context gets ";".
    if (language instanceof CssLanguageProperties && ((CssLanguageProperties)language).isIndentBased()) return "\n";
    return ";";
  }
}
