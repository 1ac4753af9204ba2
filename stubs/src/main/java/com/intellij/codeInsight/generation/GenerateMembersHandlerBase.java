// Stand-in for the host platform: a "Generate" handler that offers members in a chooser and adds the chosen ones to the
// class at the caret. With no UI every offered member counts as chosen.
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public abstract class GenerateMembersHandlerBase implements CodeInsightActionHandler {
  private final String myChooserTitle;

  protected GenerateMembersHandlerBase(String chooserTitle) {
    myChooserTitle = chooserTitle;
  }

  public String getChooserTitle() {
    return myChooserTitle;
  }

  protected abstract ClassMember[] getAllOriginalMembers(PsiClass aClass);

  protected abstract GenerationInfo[] generateMemberPrototypes(PsiClass aClass, ClassMember originalMember) throws IncorrectOperationException;

  /**
   * Generates the members for the class at the caret. The Java elements here are read from their text, so the generated
   * members go into the editor's document as text: after the member at the caret, else at the end of the line before the caret's
   * (in the class body).
   */
  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class, false);
    if (aClass == null) return;
    PsiMember atCaret = PsiTreeUtil.getParentOfType(element, PsiMember.class);
    int offset = atCaret != null && atCaret != aClass && PsiTreeUtil.getParentOfType(atCaret, PsiClass.class) == aClass
                 ? atCaret.getTextRange().getEndOffset() : lineEndBefore(editor, aClass);
    StringBuilder text = new StringBuilder();
    for (ClassMember member : getAllOriginalMembers(aClass)) {
      for (GenerationInfo info : generateMemberPrototypes(aClass, member)) {
        // GenerationInfo.insert is never called, unlike the platform; the prototype's text goes in
        // as it is.
        text.append("\n").append(info.getPsiMember().getText());
      }
    }
    editor.getDocument().insertString(offset, text);
  }

  /** The end of the line before the caret's, but not before the class body's opening brace. */
  private static int lineEndBefore(@NotNull Editor editor, @NotNull PsiClass aClass) {
    com.intellij.openapi.editor.Document document = editor.getDocument();
    int lineStart = document.getLineStartOffset(document.getLineNumber(editor.getCaretModel().getOffset()));
    PsiElement name = aClass.getNameIdentifier();
    int from = name != null ? name.getTextRange().getEndOffset() : aClass.getTextRange().getStartOffset();
    int brace = document.getText().indexOf('{', from);
    return Math.max(lineStart > 0 ? lineStart - 1 : 0, brace < 0 ? 0 : brace + 1);
  }
}
