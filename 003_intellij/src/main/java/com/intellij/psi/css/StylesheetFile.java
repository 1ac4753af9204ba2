package com.intellij.psi.css;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/**
 * A file whose PSI is a stylesheet.
 */
public interface StylesheetFile extends PsiFile {
  /**
   * Zero-length, so one shared instance serves every caller.
   */
  StylesheetFile[] EMPTY_ARRAY = new StylesheetFile[0];

  @Nullable
  CssStylesheet getStylesheet();
}
