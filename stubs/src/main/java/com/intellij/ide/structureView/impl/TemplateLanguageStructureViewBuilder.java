// Stand-in for the host platform: the structure view of a template file; the main view is the template language's.
package com.intellij.ide.structureView.impl;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Returns only the main view, where IntelliJ combines it with the views of the file's other
 * languages; a null main view throws here.
 */
public abstract class TemplateLanguageStructureViewBuilder implements StructureViewBuilder {
  private final PsiFile myMainFile;

  protected TemplateLanguageStructureViewBuilder(@NotNull PsiElement psiElement) {
    myMainFile = psiElement.getContainingFile();
  }

  @Nullable
  protected abstract StructureViewComposite.StructureViewDescriptor createMainView(FileEditor fileEditor, PsiFile mainFile);

  @NotNull
  @Override
  public StructureView createStructureView(FileEditor fileEditor, @NotNull Project project) {
    StructureViewComposite.StructureViewDescriptor main = createMainView(fileEditor, myMainFile);
    if (main == null) throw new IllegalStateException("no structure view for " + myMainFile);
    return main.structureView;
  }
}
