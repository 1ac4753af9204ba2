package com.intellij.psi.css.resolve;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension point: tells the resolver which stylesheets a file sees besides the ones it links itself (for example
 * the stylesheets of a framework's layout), and when every stylesheet of the scope should be taken into account.
 */
public abstract class CssInclusionContext {
  /**
   * Implementations are registered under this name in plugin descriptors.
   */
  public static final ExtensionPointName<CssInclusionContext> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.css.inclusionContext");

  /** True when resolving from this element should look at every stylesheet in scope. */
  public boolean processAllCssFilesOnResolving(@NotNull PsiElement context) {
    // By default only the stylesheets a file links itself are used.
    return false;
  }

  /** Files whose stylesheets count as included in the given file. */
  @NotNull
  public PsiFile[] getContextFiles(@NotNull PsiFile current) {
    // By default no file contributes further stylesheets.
    return PsiFile.EMPTY_ARRAY;
  }

  /** The stylesheet of a context file, or null when it has none. */
  @Nullable
  public CssStylesheet getStylesheet(@NotNull PsiFile file) {
    // A file that is not a stylesheet file gives nothing unless this is overridden.
    return file instanceof StylesheetFile ? ((StylesheetFile)file).getStylesheet() : null;
  }
}
