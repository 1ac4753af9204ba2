// Stand-in for the host platform: Java views of directories: their package, and new classes in them.
package com.intellij.psi;

import com.intellij.psi.impl.JavaPsiFacadeImpl;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaDirectoryService {
  private static final JavaDirectoryService INSTANCE = new JavaDirectoryService();

  @NotNull
  public static JavaDirectoryService getInstance() {
    return INSTANCE;
  }

  /** The package of a directory under one of the project's source roots, else null. */
  @Nullable
  public PsiPackage getPackage(@NotNull PsiDirectory dir) {
    JavaPsiFacadeImpl facade = (JavaPsiFacadeImpl)JavaPsiFacade.getInstance(dir.getProject());
    String name = facade.getPackageNameOfDirectory(dir.getVirtualFile());
    // a directory under a source root is a package even before it holds a class
    return name == null ? null : new com.intellij.psi.impl.javaparser.JpPackage(dir.getProject(), name);
  }

  /** Writes a new class file Name.java with a class of that name in the directory's package. */
  @NotNull
  public PsiClass createClass(@NotNull PsiDirectory dir, @NotNull String name) throws IncorrectOperationException {
    PsiPackage aPackage = getPackage(dir);
    String packageName = aPackage == null ? "" : aPackage.getQualifiedName();
    // A bare class is written; the platform fills in its class file template instead.
    String text = (packageName.isEmpty() ? "" : "package " + packageName + ";\n\n") + "public class " + name + " {\n}\n";
    PsiFile file = JavaPsiFacadeImpl.writeFile(dir, name + ".java", text);
    if (file instanceof PsiJavaFile && ((PsiJavaFile)file).getClasses().length > 0) return ((PsiJavaFile)file).getClasses()[0];
    throw new IncorrectOperationException("Cannot create class " + name);
  }
}
