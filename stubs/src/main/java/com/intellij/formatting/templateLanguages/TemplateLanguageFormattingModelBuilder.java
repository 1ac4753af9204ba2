// Stand-in for the host platform: formats template files (lang.formatter): the root block of a file's template tree.
package com.intellij.formatting.templateLanguages;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public abstract class TemplateLanguageFormattingModelBuilder implements TemplateLanguageBlockFactory {
  /** The block of the file's root node. */
  @NotNull
  public TemplateLanguageBlock createRootBlock(@NotNull PsiFile file, @NotNull CodeStyleSettings settings) {
    ASTNode node = file.getNode();
    return createTemplateLanguageBlock(node, null, null, null, settings);
  }
}
