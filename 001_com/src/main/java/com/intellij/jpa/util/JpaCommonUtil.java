package com.intellij.jpa.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JPA helpers that need no persistence model.
 */
public class JpaCommonUtil {
  /**
   * Static helpers only; no instances.
   */
  private JpaCommonUtil() {
  }

  /**
   * Where the classes a persistence unit takes in implicitly are searched: the module of the unit's persistence.xml
   * (else the given module) with its dependencies and libraries; the whole project without a module.
   */
  @NotNull
  public static GlobalSearchScope getORMClassesSearchScope(@NotNull Project project, @Nullable Module module, @Nullable PsiFile descriptor) {
    Module descriptorModule = descriptor == null ? null : ModuleUtilCore.findModuleForPsiElement(descriptor);
    // The module of persistence.xml wins over the given module.
    Module scopeModule = descriptorModule != null ? descriptorModule : module;
    // Without any module the search covers the whole project with its libraries.
    return scopeModule == null ? GlobalSearchScope.allScope(project) : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(scopeModule);
  }
}
