// Stand-in for the host platform: makes a class from a file template. The stand-in knows the J2EE templates that are
// resources (fileTemplates/j2ee/NAME.ft, with ${NAME}, ${PACKAGE_NAME} and the given properties put in); for others it
// writes a plain class of that name in the directory.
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
    // The module and template name are ignored here, so a plain class is made; the platform fills
    // in the named template.
    return JavaDirectoryService.getInstance().createClass(directory, className.substring(className.lastIndexOf('.') + 1));
  }

  /** Creates the class (qualified name: its short name is used) in the directory from the named template. */
  @Nullable
  public static PsiClass createClassNamed(String qualifiedName, java.util.Properties properties, String templateName,
                                          @org.jetbrains.annotations.NotNull PsiDirectory directory) throws IncorrectOperationException {
    String name = qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    com.intellij.ide.fileTemplates.FileTemplate template =
      com.intellij.ide.fileTemplates.FileTemplateManager.getInstance(directory.getProject()).getJ2eeTemplate(templateName);
    if (template == null) return JavaDirectoryService.getInstance().createClass(directory, name);
    com.intellij.psi.PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(directory);
    String text = template.getText().replace("${NAME}", name).replace("${PACKAGE_NAME}", aPackage == null ? "" : aPackage.getQualifiedName());
    for (String key : properties.stringPropertyNames()) text = text.replace("${" + key + "}", properties.getProperty(key));
    if (aPackage != null && !aPackage.getQualifiedName().isEmpty()) text = "package " + aPackage.getQualifiedName() + ";\n\n" + text;
    com.intellij.psi.PsiFile file = com.intellij.psi.impl.JavaPsiFacadeImpl.writeFile(directory, name + ".java", text);
    if (file instanceof com.intellij.psi.PsiJavaFile && ((com.intellij.psi.PsiJavaFile)file).getClasses().length > 0) {
      return ((com.intellij.psi.PsiJavaFile)file).getClasses()[0];
    }
    throw new IncorrectOperationException("Cannot create class " + name);
  }
}
