// Stand-in for the host platform: StructureViewModelBase, a file structure view model with a given root and suitable classes.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a fixed root and the suitable classes set by withSuitableClasses; unlike IntelliJ's class,
 * it has no withSorters, so the sorters stay empty.
 */
public class StructureViewModelBase extends TextEditorBasedStructureViewModel {
  private final StructureViewTreeElement myRoot;
  private Class[] mySuitableClasses = new Class[0];

  public StructureViewModelBase(@NotNull PsiFile psiFile, @Nullable Editor editor, @NotNull StructureViewTreeElement root) {
    super(editor, psiFile);
    myRoot = root;
  }

  public StructureViewModelBase(@NotNull PsiFile psiFile, @NotNull StructureViewTreeElement root) {
    this(psiFile, null, root);
  }

  @NotNull
  public StructureViewModelBase withSuitableClasses(@NotNull Class... suitableClasses) {
    mySuitableClasses = suitableClasses;
    return this;
  }

  @NotNull
  @Override
  protected Class[] getSuitableClasses() {
    return mySuitableClasses;
  }

  @NotNull
  @Override
  public StructureViewTreeElement getRoot() {
    return myRoot;
  }
}
