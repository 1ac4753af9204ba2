/*
 * Turns the user's answer into a file name in the context file's directory, reuses a file of that
 * name if one is already there, and otherwise creates it. The ruleset is then added through the
 * inherited addRuleset. Several cases give null instead of a ruleset.
 */
package com.intellij.psi.css.actions.ruleset;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a name, creates that stylesheet next to the context file and puts the ruleset into it. Nothing is created
 * when the question is cancelled.
 */
public class NewFileStyleCreator extends ExistingFileStyleCreator {
  public NewFileStyleCreator(@NotNull PsiFile contextFile) {
    super(contextFile, CssBundle.message("css.inspections.create.style.new.file"));
  }

  @Override
  @Nullable
  public CssRuleset createStyleDeclaration(@NotNull final String selector, @NotNull final CssDeclaration... declarations) {
    // Without a containing directory there is nowhere to put the file, so no ruleset is made.
    final PsiDirectory directory = myContextFile.getContainingDirectory();
    if (directory == null) {
      return null;
    }
    String name = Messages.showInputDialog(myContextFile.getProject(),
                                           CssBundle.message("css.inspections.create.style.new.file.name"), getName(), null);
    // A null or blank answer stops here, before any write happens.
    if (StringUtil.isEmptyOrSpaces(name)) {
      return null;
    }
    // Example: "main" becomes "main.css" and " theme.css " becomes "theme.css". The suffix check
    // is case-sensitive, so "Site.CSS" becomes "Site.CSS.css".
    final String fileName = name.trim().endsWith(".css") ? name.trim() : name.trim() + ".css";
    // Lookup and creation share one write action, so a file of that name that is already present
    // is reused rather than created again.
    PsiFile file = WriteAction.compute(() -> {
      PsiFile existing = directory.findFile(fileName);
      return existing != null ? existing : directory.createFile(fileName);
    });
    // If the found or created file is not a StylesheetFile, nothing is added and null is returned.
    return file instanceof StylesheetFile ? addRuleset((StylesheetFile)file, selector, declarations) : null;
  }
}
