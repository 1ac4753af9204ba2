// Stand-in for the host platform: a "Generate" handler that offers members in a chooser and adds the chosen ones to the
// class at the caret. With no UI every offered member counts as chosen.
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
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

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiClass aClass = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), PsiClass.class);
    if (aClass == null) return;
    for (ClassMember member : getAllOriginalMembers(aClass)) {
      for (GenerationInfo info : generateMemberPrototypes(aClass, member)) {
        info.insert(aClass, null, false);
      }
    }
  }
}
