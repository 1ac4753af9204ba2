/*
 * Handles Enter in SQL by passing the last visible token before the caret to a list of close-block
 * processors. preprocessEnter requires a project and a writable editor that is not a viewer. It
 * then commits the document so the PSI matches the typed text, finds the working element and
 * offers it to each processor in turn. The first processor that returns true ends Enter handling
 * with Stop, and if none does, Enter continues normally.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class SqlEnterHandlerImpl extends EnterHandlerDelegateAdapter {
  /**
   * Processors are tried in array order, so an earlier processor takes precedence over a later
   * one.
   */
  private final SqlCloseBlockProcessor[] myProcessors;

  public SqlEnterHandlerImpl(@NotNull SqlCloseBlockProcessor... processors) {
    myProcessors = processors;
  }

  @Override
  public Result preprocessEnter(@NotNull final PsiFile file,
                                @NotNull final Editor editor,
                                @NotNull Ref<Integer> caretOffset,
                                @NotNull Ref<Integer> caretAdvance,
                                @NotNull DataContext dataContext,
                                final EditorActionHandler originalHandler) {
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if(project == null) return Result.Continue;

    if (!shouldHandle(editor, dataContext)) {
      return Result.Continue;
    }

    // findElementAt reads the PSI tree, which can lag behind the text just typed until the
    // document is committed.
    PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
    final PsiElement element = getWorkingElement(file, editor);
    if (element == null) return Result.Continue;


    for (SqlCloseBlockProcessor processor : myProcessors) {
      if (processor.process(element, file, editor, dataContext)) return Result.Stop;
    }

    return Result.Continue;
  }

  private static PsiElement getWorkingElement(@NotNull PsiFile file, @NotNull Editor editor) {
    int caret = editor.getCaretModel().getOffset();
    // At offset 0 there is no character before the caret to inspect.
    if(caret == 0) return null;
    // Looks at the character just left of the caret; with the caret right after "BEGIN" at offset
    // 5, offset 4 falls inside that keyword.
    PsiElement current = file.findElementAt(caret - 1);
    if(current != null && StringUtil.isEmptyOrSpaces(current.getText())) {
      // For "BEGIN   " followed by the caret, the element is whitespace, so the search steps back
      // to BEGIN; the result may still be null if no visible leaf precedes it.
      current = PsiTreeUtil.prevVisibleLeaf(current);
    }

    return current;
  }

  private static boolean shouldHandle(final Editor editor, DataContext dataContext) {
    // Viewers and read-only documents are never changed by the processors.
    if (editor.isViewer()) {
      return false;
    }
    Document document = editor.getDocument();
    if (!document.isWritable()) {
      return false;
    }

    return true;
  }
}
