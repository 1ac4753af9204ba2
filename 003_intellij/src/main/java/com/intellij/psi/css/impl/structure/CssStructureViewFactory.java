/*
 * Supplies the structure view for a stylesheet file: the returned builder makes a new CssTreeModel
 * over that file and the given editor each time a model is asked for.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The structure view of stylesheets, over CssTreeModel.
 */
public class CssStructureViewFactory implements PsiStructureViewFactory {
  @Nullable
  @Override
  public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
    return new TreeBasedStructureViewBuilder() {
      @NotNull
      @Override
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // The editor may be null and is passed on as is.
        return new CssTreeModel(psiFile, editor);
      }
    };
  }
}
