// Stand-in for the host platform: the editor actions Comment with Line Comment, Comment with Block Comment, Surround With
// and Join Lines. Each does the host's part (lines, selection, the popup's choice) and leaves the language's part to
// what the language registered (lang.commenter, lang.surroundDescriptor, joinLinesHandler).
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.editorActions.JoinLinesHandlerDelegate;
import com.intellij.codeInsight.generation.surroundWith.SurroundWithHandler;
import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public final class EditorAidActions {
  private EditorAidActions() {
  }

  /** CommentByLineComment: comments the caret's (or the selection's) lines with the line prefix, or uncomments them. */
  public static class CommentByLineComment extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Editor editor = e.getData(CommonDataKeys.EDITOR);
      PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
      Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(file.getLanguage());
      if (commenter == null || commenter.getLineCommentPrefix() == null) return;
      String prefix = commenter.getLineCommentPrefix();
      Document document = editor.getDocument();
      SelectionModel selection = editor.getSelectionModel();
      // Only the primary caret and its selection are used here; the IDE comments the lines at
      // every caret.
      int first = document.getLineNumber(selection.hasSelection() ? selection.getSelectionStart() : editor.getCaretModel().getOffset());
      int last = selection.hasSelection() ? document.getLineNumber(Math.max(selection.getSelectionStart(), selection.getSelectionEnd() - 1)) : first;
      boolean commented = true;
      for (int line = first; line <= last; line++) {
        commented &= lineText(document, line).trim().startsWith(prefix.trim());
      }
      for (int line = last; line >= first; line--) {
        int start = document.getLineStartOffset(line);
        String text = lineText(document, line);
        if (!commented) {
          document.insertString(start, prefix);
          continue;
        }
        int at = start + text.indexOf(prefix.trim());
        int length = text.startsWith(prefix, at - start) ? prefix.length() : prefix.trim().length();
        document.deleteString(at, at + length);
      }
    }
  }

  /** CommentByBlockComment: puts the block comment's prefix and suffix around the selection, or takes them off it. */
  public static class CommentByBlockComment extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Editor editor = e.getData(CommonDataKeys.EDITOR);
      PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
      Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(file.getLanguage());
      if (commenter == null || commenter.getBlockCommentPrefix() == null || commenter.getBlockCommentSuffix() == null) return;
      String prefix = commenter.getBlockCommentPrefix();
      String suffix = commenter.getBlockCommentSuffix();
      Document document = editor.getDocument();
      SelectionModel selection = editor.getSelectionModel();
      int start = selection.hasSelection() ? selection.getSelectionStart() : editor.getCaretModel().getOffset();
      int end = selection.hasSelection() ? selection.getSelectionEnd() : start;
      String selected = document.getText().substring(start, end);
      if (selected.length() >= prefix.length() + suffix.length() && selected.startsWith(prefix) && selected.endsWith(suffix)) {
        document.deleteString(end - suffix.length(), end);
        document.deleteString(start, start + prefix.length());
        return;
      }
      document.insertString(end, suffix);
      document.insertString(start, prefix);
      editor.getCaretModel().moveToOffset(start + prefix.length());
    }
  }

  /** SurroundWith: the surrounders the language's descriptors offer for the selection; the one picked (--pick) is applied. */
  public static class SurroundWith extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Editor editor = e.getData(CommonDataKeys.EDITOR);
      PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
      SelectionModel selection = editor.getSelectionModel();
      int start = selection.hasSelection() ? selection.getSelectionStart() : editor.getCaretModel().getOffset();
      int end = selection.hasSelection() ? selection.getSelectionEnd() : start;
      // The surrounder is chosen by its template description from the --pick answer; with no
      // answer, the applicable ones are printed to standard output rather than offered in the
      // IDE's popup.
      String picked = com.intellij.openapi.ui.DialogBuilder.getAnswer();
      for (SurroundDescriptor descriptor : new LanguageExtension<SurroundDescriptor>("com.intellij.lang.surroundDescriptor")
        .allForLanguage(file.getLanguage())) {
        PsiElement[] elements = descriptor.getElementsToSurround(file, start, end);
        if (elements.length == 0) continue;
        for (Surrounder surrounder : descriptor.getSurrounders()) {
          if (!surrounder.isApplicable(elements)) continue;
          if (picked == null) {
            System.out.println("surround with: " + surrounder.getTemplateDescription());
            continue;
          }
          if (!picked.equals(surrounder.getTemplateDescription())) continue;
          TextRange range = surrounder.surroundElements(file.getProject(), editor, elements);
          if (range != null && range != SurroundWithHandler.CARET_IS_OK) {
            editor.getCaretModel().moveToOffset(range.getStartOffset());
            if (!range.isEmpty()) selection.setSelection(range.getStartOffset(), range.getEndOffset());
          }
          return;
        }
      }
    }
  }

  /** JoinLines: joins the caret's line with the next; the registered delegates have their say first, then the line
   * break and the next line's indent become one space. */
  public static class JoinLines extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Editor editor = e.getData(CommonDataKeys.EDITOR);
      PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
      Document document = editor.getDocument();
      // Only the caret's line is joined with the next one, whereas the IDE's Join Lines joins
      // every line of a selection.
      int line = document.getLineNumber(editor.getCaretModel().getOffset());
      if (line + 1 >= document.getLineCount()) return;
      int[] join = join(document, line);
      int caret = JoinLinesHandlerDelegate.CANNOT_JOIN;
      for (Object o : ExtensionInstances.get("com.intellij.joinLinesHandler")) {
        caret = ((JoinLinesHandlerDelegate)o).tryJoinLines(document, file, join[0], join[1]);
        if (caret != JoinLinesHandlerDelegate.CANNOT_JOIN) break;
      }
      join = join(document, line);
      document.replaceString(join[0] + 1, join[1], " ");
      editor.getCaretModel().moveToOffset(caret != JoinLinesHandlerDelegate.CANNOT_JOIN ? caret : join[0] + 1);
    }

    /** The last non-blank character of the line and the first of the next one. */
    private static int[] join(Document document, int line) {
      CharSequence text = document.getCharsSequence();
      int start = document.getLineEndOffset(line) - 1;
      while (start >= document.getLineStartOffset(line) && Character.isWhitespace(text.charAt(start))) start--;
      int end = document.getLineStartOffset(line + 1);
      while (end < document.getLineEndOffset(line + 1) && Character.isWhitespace(text.charAt(end))) end++;
      return new int[]{start, end};
    }
  }

  private static String lineText(Document document, int line) {
    return document.getText().substring(document.getLineStartOffset(line), document.getLineEndOffset(line));
  }
}
