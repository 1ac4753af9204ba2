// Stand-in for the host platform: a structure view model over one file.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the file and an optional editor, and climbs from a PSI element to its nearest ancestor of
 * a suitable class.
 */
public abstract class TextEditorBasedStructureViewModel implements StructureViewModel {
  private final PsiFile myFile;
  private final Editor myEditor;

  protected TextEditorBasedStructureViewModel(@NotNull PsiFile file) {
    this(null, file);
  }

  protected TextEditorBasedStructureViewModel(@Nullable Editor editor, @NotNull PsiFile file) {
    myEditor = editor;
    myFile = file;
  }

  protected PsiFile getPsiFile() {
    return myFile;
  }

  @Nullable
  protected Editor getEditor() {
    return myEditor;
  }

  /** The element itself or its nearest ancestor of a suitable class; null when there is none. */
  @Nullable
  protected Object findAcceptableElement(PsiElement element) {
    while (element != null && !(element instanceof PsiFile)) {
      if (isSuitable(element)) return element;
      element = element.getParent();
    }
    return element != null && isSuitable(element) ? element : null;
  }

  /** The kinds of element the view shows; none by default. */
  @NotNull
  protected Class[] getSuitableClasses() {
    return new Class[0];
  }

  /** True when the element is of one of the suitable classes. */
  protected boolean isSuitable(PsiElement element) {
    if (element == null) return false;
    for (Class aClass : getSuitableClasses()) {
      if (aClass.isInstance(element)) return true;
    }
    return false;
  }

  @Nullable
  @Override
  public Object getCurrentEditorElement() {
    if (myEditor == null) return null;
    // Unlike IntelliJ, which passes the element at the caret through findAcceptableElement, this
    // stub returns the raw element at the caret, which may be a leaf of no suitable class.
    return getPsiFile().findElementAt(myEditor.getCaretModel().getOffset());
  }

  /**
   * Unlike IntelliJ, which tells these listeners when the caret moves, this stub drops them, and
   * the model listeners below too.
   */
  @Override
  public void addEditorPositionListener(@NotNull FileEditorPositionListener listener) {
  }

  @Override
  public void removeEditorPositionListener(@NotNull FileEditorPositionListener listener) {
  }

  @Override
  public void addModelListener(@NotNull ModelListener modelListener) {
  }

  @Override
  public void removeModelListener(@NotNull ModelListener modelListener) {
  }

  @Override
  public boolean shouldEnterElement(Object element) {
    return false;
  }

  @NotNull
  @Override
  public Grouper[] getGroupers() {
    return new Grouper[0];
  }

  @NotNull
  @Override
  public Sorter[] getSorters() {
    return new Sorter[0];
  }

  @NotNull
  @Override
  public Filter[] getFilters() {
    return new Filter[0];
  }

  @Override
  public void dispose() {
  }
}
