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

  @Nullable
  public static PsiClass createClassFromCustomTemplate(@Nullable PsiDirectory directory, @Nullable Module module, String className,
                                                       String templateName) throws IncorrectOperationException {
    if (directory == null) return null;
    return JavaDirectoryService.getInstance().createClass(directory, className.substring(className.lastIndexOf('.') + 1));
  }
}
