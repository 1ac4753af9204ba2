// Stand-in for the host platform: formats Java elements for display, as the option bits ask.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;

public class PsiFormatUtil {
  public static final int SHOW_NAME = 0x0001;
  public static final int SHOW_TYPE = 0x0002;
  public static final int TYPE_AFTER = 0x0004;
  public static final int SHOW_PARAMETERS = 0x0100;

  /** e.g. SHOW_NAME | SHOW_PARAMETERS | SHOW_TYPE | TYPE_AFTER with SHOW_TYPE for parameters: "quote(String, int):double". */
  @NotNull
  public static String formatMethod(@NotNull PsiMethod method, @NotNull PsiSubstitutor substitutor, int options, int parameterOptions) {
    StringBuilder sb = new StringBuilder();
    PsiType returnType = method.isConstructor() ? null : method.getReturnType();
    boolean showType = (options & SHOW_TYPE) != 0 && returnType != null;
    if (showType && (options & TYPE_AFTER) == 0) sb.append(returnType.getPresentableText()).append(' ');
    if ((options & SHOW_NAME) != 0) sb.append(method.getName());
    if ((options & SHOW_PARAMETERS) != 0) {
      sb.append('(');
      PsiParameter[] parameters = method.getParameterList().getParameters();
      for (int i = 0; i < parameters.length; i++) {
        if (i > 0) sb.append(", ");
        StringBuilder p = new StringBuilder();
        if ((parameterOptions & SHOW_TYPE) != 0) p.append(parameters[i].getType().getPresentableText());
        if ((parameterOptions & SHOW_NAME) != 0) p.append(p.length() > 0 ? " " : "").append(parameters[i].getName());
        sb.append(p);
      }
      sb.append(')');
    }
    if (showType && (options & TYPE_AFTER) != 0) sb.append(':').append(returnType.getPresentableText());
    return sb.toString().trim();
  }

  /** The type as it reads in source. */
  @NotNull
  public static String formatType(PsiType type, int options, @NotNull PsiSubstitutor substitutor) {
    // The options and substitutor are ignored here, unlike the platform's.
    return type == null ? "" : type.getPresentableText();
  }

  /** The class by its qualified name (its name when it has none). */
  @NotNull
  public static String formatClass(@NotNull PsiClass aClass, int options) {
    String name = aClass.getQualifiedName();
    // The options are ignored here; the platform gives the short name unless SHOW_FQ_NAME is set.
    return name != null ? name : String.valueOf(aClass.getName());
  }
}
