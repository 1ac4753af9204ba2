// Stand-in for the host platform: makes a class from a file template. The stand-in has no file templates: it writes a
// plain class of that name in the directory.
package com.intellij.psi.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

public final class CreateClassUtil {
  private CreateClassUtil() {
  }

  /** The package part of a qualified class name ("" for a name without one). */
  public static String extractPackage(String fqName) {
    int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }

  /** The qualified name of the class in the package (the name alone for the default package). */
  public static String makeFQName(@Nullable String aPackage, String className) {
    return aPackage == null || aPackage.isEmpty() ? className : aPackage + "." + className;
  }

  @Nullable
  public static PsiClass createClassFromCustomTemplate(@Nullable PsiDirectory directory, @Nullable Module module, String className,
                                                       String templateName) throws IncorrectOperationException {
    if (directory == null) return null;
    return JavaDirectoryService.getInstance().createClass(directory, className.substring(className.lastIndexOf('.') + 1));
  }
}
