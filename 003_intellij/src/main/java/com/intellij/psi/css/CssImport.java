package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.descriptor.CssMediaType;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An @import rule.
 */
public interface CssImport extends CssElement, CssOneLineStatement {
  CssImport[] EMPTY_ARRAY = new CssImport[0];

  /**
   * The import targets as text; never null.
   */
  @NotNull
  String[] getUriStrings();

  @NotNull
  PsiElement[] getUriElements();

  /**
   * Null when the import names no media.
   */
  @Nullable
  CssMediumList getMediumList();

  /**
   * True when the import applies to the screen media type.
   */
  boolean isScreen();

  @NotNull
  Set<CssMediaType> getMediaTypes();

  /**
   * The stylesheets the import points to; never null.
   */
  @NotNull
  PsiFile[] resolve();
}
