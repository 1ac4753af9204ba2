// Stand-in for the host platform: collects the problems an inspection's visitor registers in one file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the problem descriptors an inspection registers for one file, building them through the
 * inspection manager.
 */
public class ProblemsHolder {
  private final InspectionManager myManager;
  private final PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @Nullable LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType type,
                              @Nullable LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, description, myOnTheFly, fixes, type));
  }

  public void registerProblem(@NotNull PsiElement element, @Nullable TextRange rangeInElement, @NotNull String description,
                              @Nullable LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, rangeInElement, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                      myOnTheFly, fixes));
  }

  public void registerProblem(@NotNull PsiElement element, @NotNull String description, @NotNull ProblemHighlightType type,
                              @Nullable TextRange rangeInElement, @Nullable LocalQuickFix... fixes) {
    registerProblem(myManager.createProblemDescriptor(element, rangeInElement, description, type, myOnTheFly, fixes));
  }

  /** A problem on the reference's range in its element. */
  public void registerProblem(@NotNull com.intellij.psi.PsiReference reference, @NotNull String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType) {
    // No fixes are passed here, unlike the platform, which adds the reference's own quick fixes
    // when it is a LocalQuickFixProvider.
    registerProblem(reference.getElement(), descriptionTemplate, highlightType, reference.getRangeInElement());
  }

  /** A problem on an unresolved reference: "Cannot resolve symbol 'text'". */
  public void registerProblem(@NotNull com.intellij.psi.PsiReference reference) {
    // The message is fixed English text here, unlike the platform, whose message can come from the
    // reference itself.
    registerProblem(reference, "Cannot resolve symbol '" + reference.getRangeInElement().substring(reference.getElement().getText()) + "'",
                    ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
  }

  public void registerProblem(@NotNull ProblemDescriptor problem) {
    myProblems.add(problem);
  }

  @NotNull
  public List<ProblemDescriptor> getResults() {
    return myProblems;
  }

  @NotNull
  public ProblemDescriptor[] getResultsArray() {
    return myProblems.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  public boolean hasResults() {
    return !myProblems.isEmpty();
  }

  public int getResultCount() {
    return myProblems.size();
  }

  @NotNull
  public InspectionManager getManager() {
    return myManager;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  public Project getProject() {
    return myManager.getProject();
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
