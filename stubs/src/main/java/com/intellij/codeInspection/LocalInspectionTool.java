// Stand-in for the host platform: an inspection that visits the elements of one file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
  /** By default the visitor runs {@link #checkFile} on the file and registers what it returns. */
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(@NotNull PsiFile file) {
        ProblemDescriptor[] problems = checkFile(file, holder.getManager(), isOnTheFly);
        if (problems != null) {
          for (ProblemDescriptor problem : problems) holder.registerProblem(problem);
        }
      }
    };
  }

  @Nullable
  public ProblemDescriptor[] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public boolean runForWholeFile() {
    return false;
  }

  @Nullable
  public String getID() {
    return getShortName();
  }
}
