// Stand-in for the host platform: the files each file of the scope refers to (the files its references resolve into).
package com.intellij.packageDependencies;

import com.intellij.analysis.AnalysisScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

public class ForwardDependenciesBuilder extends DependenciesBuilder {
  public ForwardDependenciesBuilder(@NotNull Project project, @NotNull AnalysisScope scope) {
    super(project, scope);
  }

  @Override
  public void analyze() {
    PsiManager manager = PsiManager.getInstance(getProject());
    for (VirtualFile file : getScope().getFiles()) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile == null) continue;
      Set<PsiFile> found = new LinkedHashSet<>();
      collect(psiFile, psiFile, found);
      getDependencies().put(psiFile, found);
    }
  }

  private static void collect(@NotNull PsiElement element, @NotNull PsiFile file, @NotNull Set<PsiFile> found) {
    for (PsiReference reference : element.getReferences()) {
      PsiElement target = reference.resolve();
      PsiFile targetFile = target == null ? null : target instanceof PsiFile ? (PsiFile)target : target.getContainingFile();
      if (targetFile != null && targetFile != file) found.add(targetFile);
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) collect(child, file, found);
  }
}
