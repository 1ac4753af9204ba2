// Stand-in for the host platform: a Java inspection checking the classes, methods and fields of Java files (each class of the
// file, inner ones too, with its own methods and fields).
package com.intellij.codeInspection;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseJavaLocalInspectionTool extends LocalInspectionTool {
  @Nullable
  public ProblemDescriptor[] checkClass(@NotNull PsiClass aClass, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  @Nullable
  public ProblemDescriptor[] checkMethod(@NotNull PsiMethod method, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  @Nullable
  public ProblemDescriptor[] checkField(@NotNull PsiField field, @NotNull InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  @Nullable
  @Override
  public ProblemDescriptor[] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!(file instanceof PsiJavaFile)) return null;
    List<ProblemDescriptor> result = new ArrayList<>();
    for (PsiClass aClass : ((PsiJavaFile)file).getClasses()) checkClassDeep(aClass, manager, isOnTheFly, result);
    return result.isEmpty() ? null : result.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  private void checkClassDeep(PsiClass aClass, InspectionManager manager, boolean isOnTheFly, List<ProblemDescriptor> result) {
    add(result, checkClass(aClass, manager, isOnTheFly));
    for (PsiMethod method : aClass.getMethods()) add(result, checkMethod(method, manager, isOnTheFly));
    for (PsiField field : aClass.getFields()) add(result, checkField(field, manager, isOnTheFly));
    // Only nested classes from getInnerClasses are walked here, so local and anonymous classes get
    // no checkClass, checkMethod or checkField call in this stub; the platform's visitor reaches
    // every class in the file.
    for (PsiClass inner : aClass.getInnerClasses()) checkClassDeep(inner, manager, isOnTheFly, result);
  }

  private static void add(List<ProblemDescriptor> result, @Nullable ProblemDescriptor[] problems) {
    if (problems != null) result.addAll(Arrays.asList(problems));
  }
}
