// Stand-in for the host platform: finds, for each file of a scope, the files it depends on.
package com.intellij.packageDependencies;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class DependenciesBuilder {
  private final Project myProject;
  private final AnalysisScope myScope;
  private final Map<PsiFile, Set<PsiFile>> myDependencies = new LinkedHashMap<>();

  protected DependenciesBuilder(@NotNull Project project, @NotNull AnalysisScope scope) {
    myProject = project;
    myScope = scope;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public AnalysisScope getScope() {
    return myScope;
  }

  public abstract void analyze();

  /** Each analysed file to the files it depends on. */
  @NotNull
  public Map<PsiFile, Set<PsiFile>> getDependencies() {
    return myDependencies;
  }
}
