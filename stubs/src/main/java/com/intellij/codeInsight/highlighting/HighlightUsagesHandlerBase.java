// Stand-in for the host platform: finds the ranges to highlight for the element at the caret ("highlight usages").
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class HighlightUsagesHandlerBase<T extends PsiElement> {
  protected final Editor myEditor;
  protected final PsiFile myFile;
  protected final List<TextRange> myReadUsages = new ArrayList<>();
  protected final List<TextRange> myWriteUsages = new ArrayList<>();

  protected HighlightUsagesHandlerBase(@NotNull Editor editor, @NotNull PsiFile file) {
    myEditor = editor;
    myFile = file;
  }

  /** Computes the targets, lets the user pick among them and collects their usages. */
  public void highlightUsages() {
    // This only collects ranges; the platform's handler also highlights them in the editor
    // afterwards.
    List<T> targets = getTargets();
    selectTargets(targets, selected -> computeUsages(selected));
  }

  @NotNull
  public abstract List<T> getTargets();

  protected abstract void selectTargets(List<T> targets, @NotNull Consumer<List<T>> selectionConsumer);

  public abstract void computeUsages(List<T> targets);

  protected void addOccurrence(@NotNull PsiElement element) {
    TextRange range = element.getTextRange();
    if (range != null) myReadUsages.add(range);
  }

  @NotNull
  public List<TextRange> getReadUsages() {
    return myReadUsages;
  }

  @NotNull
  public List<TextRange> getWriteUsages() {
    return myWriteUsages;
  }

  public boolean highlightReferences() {
    return false;
  }
}
