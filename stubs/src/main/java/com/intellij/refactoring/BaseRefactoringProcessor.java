// Stand-in for the host platform: a refactoring run as the host runs it: its usages are found, then the refactoring is
// performed on them in one write command (no preview here).
package com.intellij.refactoring;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import org.jetbrains.annotations.NotNull;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;

  protected BaseRefactoringProcessor(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  protected abstract UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages);

  @NotNull
  protected abstract UsageInfo[] findUsages();

  protected abstract void performRefactoring(@NotNull UsageInfo[] usages);

  @NotNull
  protected abstract String getCommandName();

  public void run() {
    UsageInfo[] usages = findUsages();
    // No conflict check runs first, unlike the platform.
    WriteCommandAction.runWriteCommandAction(myProject, getCommandName(), null, () -> performRefactoring(usages));
  }
}
