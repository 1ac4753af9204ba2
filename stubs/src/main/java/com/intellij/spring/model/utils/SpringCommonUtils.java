// Stand-in for the host's Spring plug-in: common helpers (library class lookup, splitting of lists in attribute values).
package com.intellij.spring.model.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class SpringCommonUtils {
  private SpringCommonUtils() {
  }

  /** The class as the module sees it (its sources and libraries); null without a module or when it is not there. */
  @Nullable
  public static PsiClass findLibraryClass(@Nullable Module module, @NotNull String className) {
    if (module == null || module.isDisposed()) return null;
    return JavaPsiFacade.getInstance(module.getProject()).findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
  }

  /** The names of a list attribute value, separated by commas, semicolons or white space. */
  @NotNull
  public static List<String> tokenize(@NotNull String str) {
    List<String> result = new ArrayList<>();
    StringTokenizer tokenizer = new StringTokenizer(str, ",; \t\n\r");
    while (tokenizer.hasMoreTokens()) result.add(tokenizer.nextToken());
    return result;
  }
}
