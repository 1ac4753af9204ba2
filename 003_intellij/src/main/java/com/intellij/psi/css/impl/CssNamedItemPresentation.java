package com.intellij.psi.css.impl;

import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presentation of a named CSS element: the given text, located by file name.
 */
public class CssNamedItemPresentation implements ItemPresentation {
  private final PsiElement myElement;
  private final String myText;

  /**
   * Presentation by the element's own name.
   */
  public CssNamedItemPresentation(@NotNull com.intellij.psi.PsiNamedElement element) {
    // The name is captured once, so a later rename does not change the text.
    this(element, element.getName());
  }

  public CssNamedItemPresentation(@NotNull PsiElement element, @Nullable String text) {
    myElement = element;
    myText = text;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    return myText;
  }

  @Nullable
  @Override
  public String getLocationString() {
    return getLocationString(myElement);
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    // This presentation has no icon.
    return null;
  }

  /**
   * "file.css:line" of the element, or the file name alone when the line is not known.
   */
  @Nullable
  public static String getLocationString(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    String text = file.getText();
    int offset = element.getTextRange().getStartOffset();
    // An offset past the end of the text, as from a stale range, falls back to the bare file name.
    if (text == null || offset > text.length()) return file.getName();
    int line = 1;
    for (int i = 0; i < offset; i++) {
      if (text.charAt(i) == '\n') line++;
    }
    return file.getName() + ":" + line;
  }

  /**
   * Another presentation with its location taken from a different element (where navigation lands).
   */
  public static class WithCustomContext implements ItemPresentation {
    private final ItemPresentation myDelegate;
    private final PsiElement myContext;

    /**
     * Text and icon come from the delegate; only the location comes from the context.
     */
    public WithCustomContext(@NotNull ItemPresentation delegate, @NotNull PsiElement context) {
      myDelegate = delegate;
      myContext = context;
    }

    @Nullable
    @Override
    public String getPresentableText() {
      return myDelegate.getPresentableText();
    }

    @Nullable
    @Override
    public String getLocationString() {
      return CssNamedItemPresentation.getLocationString(myContext);
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
      return myDelegate.getIcon(unused);
    }
  }
}
