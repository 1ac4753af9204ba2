/*
 * Opens code completion automatically while CSS is typed, and steps over an existing declarations
 * terminator instead of typing a second one. Both callbacks act only in stylesheet files or in
 * files that support embedded CSS, and defer to the default behaviour otherwise. checkAutoPopup
 * returns STOP after starting a member lookup; any case that does not match falls through to the
 * default.
 */
package com.intellij.psi.css;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CssTypedHandler extends TypedHandlerDelegate {
  @Override
  public Result checkAutoPopup(final char charTyped, final Project project, Editor editor, PsiFile file) {
    if (!(file instanceof StylesheetFile) && !CssSupportLoader.isInFileThatSupportsEmbeddedCss(file)) {
      return super.checkAutoPopup(charTyped, project, editor, file);
    }

    AutoPopupController autoPopupController = AutoPopupController.getInstance(project); 

    // The check runs per character because a file with embedded CSS also has non-CSS regions; a
    // '#' typed there takes the default path.
    if (charTyped == '#' && insideStylesheet(editor, file)) {
      autoPopupController.autoPopupMemberLookup(editor, null);
      return Result.STOP;
    } else if ((charTyped == '-' || charTyped == '!')) {
      // The character has not been inserted yet, so this is the element at the caret before
      // typing; with no element found, no enclosing block is found either.
      PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
      boolean insideBlock = PsiTreeUtil.getParentOfType(element, CssBlock.class) != null;
      if (insideBlock) {
        autoPopupController.autoPopupMemberLookup(editor, null);
        return Result.STOP;
      }
    }
    else if (charTyped == ' ' && insideStylesheet(editor, file)) {
      int offset = editor.getCaretModel().getOffset();
      // The offset > 0 guard keeps charAt(offset - 1) inside the document. For text "a {" with the
      // caret at 3, prev is '{' and the popup opens.
      if (offset > 0) {
        char prev = editor.getDocument().getCharsSequence().charAt(offset - 1);
        if ('{' == prev || ';' == prev || ':' == prev) {
          autoPopupController.autoPopupMemberLookup(editor, null);
          return Result.STOP;
        }
      }
    }

    return super.checkAutoPopup(charTyped, project, editor, file);
  }

  /**
   * A stylesheet file counts as a whole; in other files the element at the caret decides.
   */
  private static boolean insideStylesheet(@NotNull Editor editor, @NotNull PsiFile file) {
    return file instanceof StylesheetFile
           || CssPsiUtil.getStylesheetLanguage(file.findElementAt(editor.getCaretModel().getOffset())) != null;
  }

  @Override
  public Result beforeCharTyped(char c,
                                Project project,
                                Editor editor,
                                PsiFile file,
                                FileType fileType) {
    if (!(file instanceof StylesheetFile) && !CssSupportLoader.isInFileThatSupportsEmbeddedCss(file)) {
      return super.beforeCharTyped(c, project, editor, file, fileType);
    }

    // The terminator depends on the file's context. Only a one-character terminator is handled
    // below.
    final String terminator = CssPsiUtil.getDeclarationsTerminatorFromContext(file);

    // Typing the declarations terminator right before an existing one just moves the caret past it
    if (terminator.length() == 1 && c == terminator.charAt(0)) {
      final int offset = editor.getCaretModel().getOffset();
      final Document document = editor.getDocument();
      // The offset check keeps charAt inside the document at its end. For example, typing ';' with
      // the caret just before an existing ';' moves the caret one place right, and nothing is
      // inserted.
      if (offset < document.getTextLength() && document.getCharsSequence().charAt(offset) == c) {
        editor.getCaretModel().moveToOffset(offset + 1);
        return Result.STOP;
      }
    }

    return super.beforeCharTyped(c, project, editor, file, fileType);
  }
}
