// Stand-in for the host platform: a build step (compiler.inspectionValidator) that runs inspections over files and
// reports their problems as build messages. The stand-in runs it over a compile scope and collects the problems.
package com.intellij.openapi.compiler.util;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stub's validate runs a validator in place of a build. For each file with PSI, it creates
 * every tool class through its no-argument constructor and visits every element. It maps each
 * problem to that tool's default level, and results from checkAdditionally replace equal keys.
 */
public abstract class InspectionValidator {
  private final String myDescription;
  private final String myProgressIndicatorText;

  protected InspectionValidator(@NotNull String description, @NotNull String progressIndicatorText) {
    myDescription = description;
    myProgressIndicatorText = progressIndicatorText;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public String getProgressIndicatorText() {
    return myProgressIndicatorText;
  }

  public abstract boolean isAvailableOnScope(@NotNull CompileScope scope);

  public abstract Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context);

  @NotNull
  public abstract Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context);

  @NotNull
  public Collection<? extends PsiElement> getDependencies(PsiFile psiFile) {
    return java.util.Collections.emptyList();
  }

  @NotNull
  public Map<ProblemDescriptor, HighlightDisplayLevel> checkAdditionally(PsiFile file) {
    return java.util.Collections.emptyMap();
  }

  /** Runs the validator's inspections, and its additional checks, over the files of the build. */
  @NotNull
  public Map<ProblemDescriptor, HighlightDisplayLevel> validate(@NotNull Project project, @NotNull CompileContext context) throws ReflectiveOperationException {
    Map<ProblemDescriptor, HighlightDisplayLevel> result = new LinkedHashMap<>();
    if (!isAvailableOnScope(context.getProjectCompileScope())) return result;
    InspectionManager manager = InspectionManager.getInstance(project);
    for (VirtualFile file : getFilesToProcess(project, context)) {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile == null) continue;
      for (Class<? extends LocalInspectionTool> toolClass : getInspectionToolClasses(context)) {
        LocalInspectionTool tool = toolClass.getDeclaredConstructor().newInstance();
        ProblemsHolder holder = new ProblemsHolder(manager, psiFile, false);
        PsiElementVisitor visitor = tool.buildVisitor(holder, false);
        for (PsiElement element : SyntaxTraverser.psiTraverser(psiFile)) element.accept(visitor);
        for (ProblemDescriptor descriptor : holder.getResults()) result.put(descriptor, tool.getDefaultLevel());
      }
      result.putAll(checkAdditionally(psiFile));
    }
    return result;
  }
}
