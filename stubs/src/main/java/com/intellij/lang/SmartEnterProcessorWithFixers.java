// Stand-in for the host platform: "Complete Current Statement": runs fixers on the element at the caret and its parents.
package com.intellij.lang;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SmartEnterProcessorWithFixers extends com.intellij.codeInsight.editorActions.smartEnter.SmartEnterProcessor {
  protected final List<Fixer<? extends SmartEnterProcessorWithFixers>> myFixers = new ArrayList<>();

  /** Completes what the element needs (a closing token, ...). */
  public abstract static class Fixer<P extends SmartEnterProcessorWithFixers> {
    public abstract void apply(@NotNull Editor editor, @NotNull P processor, @NotNull PsiElement element) throws IncorrectOperationException;
  }

  @SafeVarargs
  public final void addFixers(Fixer<? extends SmartEnterProcessorWithFixers>... fixers) {
    myFixers.addAll(Arrays.asList(fixers));
  }

  /** Runs every fixer on the element at the caret and on its parents up to the file; true when there was an element. */
  @SuppressWarnings("unchecked")
  @Override
  public boolean process(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // Each fixer runs once per element and nothing moves the caret; the platform's version also
    // runs enter processors after fixing.
    int offset = editor.getCaretModel().getOffset();
    PsiElement atCaret = psiFile.findElementAt(offset);
    if ((atCaret == null || atCaret instanceof com.intellij.psi.PsiWhiteSpace) && offset > 0) atCaret = psiFile.findElementAt(offset - 1);
    if (atCaret == null) return false;
    List<PsiElement> elements = new ArrayList<>();
    for (PsiElement e = atCaret; e != null && !(e instanceof PsiFile); e = e.getParent()) elements.add(e);
    for (PsiElement element : elements) {
      for (Fixer<? extends SmartEnterProcessorWithFixers> fixer : myFixers) {
        if (element.isValid()) ((Fixer<SmartEnterProcessorWithFixers>)fixer).apply(editor, this, element);
      }
    }
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    return true;
  }
}
