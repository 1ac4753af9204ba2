// Stand-in for the host platform: makes problem descriptors.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  private final Project myProject;

  public InspectionManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static InspectionManager getInstance(@NotNull Project project) {
    InspectionManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new InspectionManager(project));
    return manager;
  }

  private static final com.intellij.openapi.util.Key<InspectionManager> KEY = com.intellij.openapi.util.Key.create("InspectionManager");

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String description, @Nullable LocalQuickFix fix,
                                                   @NotNull ProblemHighlightType type, boolean onTheFly) {
    return new ProblemDescriptorBase(element, element, description, fix == null ? null : new LocalQuickFix[]{fix}, type, false, null, onTheFly);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String description, boolean onTheFly,
                                                   @Nullable LocalQuickFix[] fixes, @NotNull ProblemHighlightType type) {
    return new ProblemDescriptorBase(element, element, description, fixes, type, false, null, onTheFly);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String description, boolean showTooltip,
                                                   @NotNull ProblemHighlightType type, boolean onTheFly, @Nullable LocalQuickFix... fixes) {
    // The showTooltip argument is ignored in this stub, while the platform passes it on to the
    // descriptor it builds.
    return new ProblemDescriptorBase(element, element, description, fixes, type, false, null, onTheFly);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @NotNull String description,
                                                   @NotNull ProblemHighlightType type, @Nullable LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(element, element, description, fixes, type, false, null, true);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement element, @Nullable TextRange rangeInElement, @NotNull String description,
                                                   @NotNull ProblemHighlightType type, boolean onTheFly, @Nullable LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(element, element, description, fixes, type, false, rangeInElement, onTheFly);
  }

  @NotNull
  public ProblemDescriptor createProblemDescriptor(@NotNull PsiElement start, @NotNull PsiElement end, @NotNull String description,
                                                   @NotNull ProblemHighlightType type, boolean onTheFly, @Nullable LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(start, end, description, fixes, type, false, null, onTheFly);
  }
}
