/*
 * Builds a ruleset from a selector and its declarations and adds it to a stylesheet file inside a
 * write action. createStyleDeclaration picks the target and delegates to addRuleset; the
 * interactive variant then runs the callback and navigates to the result.
 */
package com.intellij.psi.css.actions.ruleset;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Appends rulesets to a given stylesheet file; the popup entry is named after that file.
 */
public class ExistingFileStyleCreator extends StyleCreator {
  /**
   * Null when the protected constructor was used; createStyleDeclaration must then be overridden.
   */
  private final StylesheetFile myStylesheetFile;

  public ExistingFileStyleCreator(@NotNull PsiFile contextFile, @NotNull StylesheetFile stylesheetFile) {
    super(stylesheetFile.getName(), contextFile);
    myStylesheetFile = stylesheetFile;
  }

  /** For entries that pick the stylesheet only when chosen; they override createStyleDeclaration. */
  protected ExistingFileStyleCreator(@NotNull PsiFile contextFile, @NotNull String name) {
    super(name, contextFile);
    myStylesheetFile = null;
  }

  @Override
  @Nullable
  public CssRuleset createStyleDeclaration(@NotNull final String selector, @NotNull final CssDeclaration... declarations) {
    return addRuleset(myStylesheetFile, selector, declarations);
  }

  @Nullable
  protected CssRuleset addRuleset(@NotNull final StylesheetFile file, @NotNull final String selector,
                                  @NotNull final CssDeclaration... declarations) {
    return WriteAction.compute(() -> {
      // Committing first makes the PSI reflect pending document edits before the stylesheet is
      // read and changed.
      PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
      CssStylesheet stylesheet = file.getStylesheet();
      // A file without a stylesheet root yields null and nothing is added.
      if (stylesheet == null) {
        return null;
      }
      // Built in the stylesheet's own language, so the selector and declarations are parsed as
      // that language.
      CssRuleset newRuleset = CssElementFactory.getInstance(file.getProject())
        .createRuleset(selector, declarations, stylesheet.getLanguage());
      // The ruleset returned by addRuleset, not the factory copy, is post-processed and returned.
      return postProcessAndRestoreElement(stylesheet.addRuleset(newRuleset));
    });
  }

  @Override
  public void createStyleDeclarationInteractively(@NotNull final Editor editor,
                                                  @NotNull final String defaultSelector,
                                                  @NotNull final Collection<String> selectorVariants,
                                                  @Nullable final CreateStyleCallback callback,
                                                  @NotNull final CssDeclaration... declarations) {
    // The default selector is used directly: no prompt is shown, and selectorVariants are not read
    // here.
    CssRuleset ruleset = createStyleDeclaration(defaultSelector, declarations);
    if (ruleset == null) {
      return;
    }
    if (callback != null) {
      callback.after(defaultSelector, ruleset);
    }
    // Navigation runs after the callback, and only when the ruleset reports that it can navigate.
    if (ruleset.canNavigate()) {
      ruleset.navigate(true);
    }
  }
}
