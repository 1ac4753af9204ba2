// Stand-in for the host platform: Java naming: suggests variable names from their type.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiArrayType;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.beans.Introspector;
import java.util.LinkedHashSet;
import java.util.Set;

public class JavaCodeStyleManager {
  private static final JavaCodeStyleManager INSTANCE = new JavaCodeStyleManager();

  @NotNull
  public static JavaCodeStyleManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** Names from the property name, else from the type: "list" and "stringList" for List&lt;String&gt;, "i" for int. */
  @NotNull
  public SuggestedNameInfo suggestVariableName(@NotNull VariableKind kind, @Nullable String propertyName, @Nullable PsiExpression expr,
                                               @Nullable PsiType type) {
    Set<String> names = new LinkedHashSet<>();
    if (propertyName != null) names.add(propertyName);
    if (type instanceof PsiPrimitiveType) {
      names.add(type.getCanonicalText().substring(0, 1));
    }
    else if (type instanceof PsiArrayType) {
      for (String name : suggestVariableName(kind, null, null, ((PsiArrayType)type).getComponentType()).names) names.add(name + "s");
    }
    else if (type instanceof PsiClassType) {
      String className = ((PsiClassType)type).getClassName();
      if (className != null) {
        for (String word : NameUtil.nameToWords(className)) {
          String suffix = className.substring(className.lastIndexOf(word));
          names.add(Introspector.decapitalize(suffix));
        }
        names.add(Introspector.decapitalize(className));
      }
    }
    if (names.isEmpty()) names.add("o");
    return new SuggestedNameInfo(names.toArray(new String[0]));
  }

  /** The property name as a variable of this kind (no prefixes or suffixes are configured here). */
  @NotNull
  public String propertyNameToVariableName(@NotNull String propertyName, @NotNull VariableKind kind) {
    return propertyName;
  }
}
