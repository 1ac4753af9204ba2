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
    // Unlike the platform, applies no configured prefix or suffix, not even FIELD_NAME_PREFIX.
    return propertyName;
  }

  /** The name, with a number added if a variable of that name is already visible in the enclosing class of the place. */
  @NotNull
  public String suggestUniqueVariableName(@NotNull String baseName, com.intellij.psi.PsiElement place, boolean lookForward) {
    com.intellij.psi.PsiClass aClass = place instanceof com.intellij.psi.PsiClass ? (com.intellij.psi.PsiClass)place
      : com.intellij.psi.util.PsiTreeUtil.getParentOfType(place, com.intellij.psi.PsiClass.class);
    Set<String> used = new java.util.HashSet<>();
    if (aClass != null) {
      for (com.intellij.psi.PsiVariable variable : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(aClass, com.intellij.psi.PsiVariable.class)) {
        used.add(variable.getName());
      }
    }
    String name = baseName;
    // lookForward is ignored here.
    for (int i = 1; used.contains(name); i++) name = baseName + i;
    return name;
  }

  /** Each suggested name made unique at the place as the single-name form does. */
  @NotNull
  public SuggestedNameInfo suggestUniqueVariableName(@NotNull SuggestedNameInfo baseNameInfo, com.intellij.psi.PsiElement place, boolean lookForward) {
    java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
    for (String name : baseNameInfo.names) names.add(suggestUniqueVariableName(name, place, lookForward));
    return new SuggestedNameInfo(names.toArray(new String[0]));
  }

  /** Shortens qualified class names where imports allow, in the file on disk (see JpElement); an element of no file stays as it is. */
  public com.intellij.psi.PsiElement shortenClassReferences(@NotNull com.intellij.psi.PsiElement element) {
    return element instanceof com.intellij.psi.impl.javaparser.JpElement && element.isPhysical()
           ? ((com.intellij.psi.impl.javaparser.JpElement)element).shortenClassReferences() : element;
  }

  /** Qualifies class names fully; the Java elements here are read from text, so it stays as it is. */
  public com.intellij.psi.PsiElement qualifyClassReferences(@NotNull com.intellij.psi.PsiElement element) {
    return element;
  }
}
