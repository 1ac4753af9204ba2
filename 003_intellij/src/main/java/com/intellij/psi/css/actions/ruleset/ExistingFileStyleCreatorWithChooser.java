/*
 * Lets the user pick the stylesheet once the entry is chosen: a file chooser opens in the context
 * file's directory, the chosen file is resolved to PSI, and the inherited addRuleset does the
 * insertion.
 */
package com.intellij.psi.css.actions.ruleset;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a stylesheet file and appends the ruleset to it. Nothing is created when the choice is cancelled or is no
 * stylesheet.
 */
public class ExistingFileStyleCreatorWithChooser extends ExistingFileStyleCreator {
  public ExistingFileStyleCreatorWithChooser(@NotNull PsiFile contextFile) {
    // The popup entry takes a bundle message as its name instead of a file name, and no target
    // file is fixed.
    super(contextFile, CssBundle.message("css.inspections.create.style.choose.file"));
  }

  @Override
  @Nullable
  public CssRuleset createStyleDeclaration(@NotNull final String selector, @NotNull final CssDeclaration... declarations) {
    // A context file with no virtual file leaves the chooser without a start directory.
    VirtualFile contextDir = myContextFile.getVirtualFile() != null ? myContextFile.getVirtualFile().getParent() : null;
    VirtualFile chosen = FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor(),
                                                myContextFile.getProject(), contextDir);
    PsiFile psiFile = chosen != null ? myContextFile.getManager().findFile(chosen) : null;
    // A cancelled chooser, or a chosen file that is not a stylesheet, returns null without
    // changing any file.
    return psiFile instanceof StylesheetFile ? addRuleset((StylesheetFile)psiFile, selector, declarations) : null;
  }
}
