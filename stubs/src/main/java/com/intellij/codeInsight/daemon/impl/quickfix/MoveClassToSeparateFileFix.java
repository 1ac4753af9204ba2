// Stand-in for the host platform: the fix that moves a class to a file of its own. The stand-in's Java PSI is read-only.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class MoveClassToSeparateFileFix implements IntentionAction {
  private final PsiClass myClass;

  public MoveClassToSeparateFileFix(@NotNull PsiClass aClass) {
    myClass = aClass;
  }

  @NotNull
  @Override
  public String getText() {
    return "Move class '" + myClass.getName() + "' to '" + myClass.getName() + ".java'";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Move class to a separate file";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return myClass.isValid() && myClass.getContainingFile() == file;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // Always throws in this stub, unlike the platform's fix, which creates a new file named after
    // the class and moves the class there.
    throw new IncorrectOperationException("The Java code is read-only here: " + getText());
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }
}
