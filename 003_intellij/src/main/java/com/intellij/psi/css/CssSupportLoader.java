package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * Which files hold CSS outside stylesheets: markup (HTML, XHTML, XML) with style tags and attributes, or files whose
 * view provider has a CSS tree.
 */
public final class CssSupportLoader {
  private CssSupportLoader() {
  }

  public static boolean isInFileThatSupportsEmbeddedCss(@Nullable PsiElement element) {
    // A PsiFile is checked as it is, and any other element through its containing file. A null
    // element, or one with no file, gives false.
    PsiFile file = element == null ? null : element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    if (file == null) return false;
    // Any CSS-family language among the view provider's languages counts. This covers files that
    // carry a CSS tree next to their main one.
    for (Language language : file.getViewProvider().getLanguages()) {
      if (language.isKindOf(CSSLanguage.INSTANCE) || isMarkup(language)) return true;
    }
    // The file's main language is checked last, for markup that the view provider list did not
    // match.
    return isMarkup(file.getLanguage());
  }

  private static boolean isMarkup(@Nullable Language language) {
    // Walks up the base languages, so a language built on HTML, XHTML or XML counts as markup. The
    // match is by language id.
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      String id = l.getID();
      if ("HTML".equals(id) || "XHTML".equals(id) || "XML".equals(id)) return true;
    }
    return false;
  }
}
