// Stand-in for the host platform: a Java primitive type (and void, null).
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiPrimitiveType extends PsiType {
  private final String myName;
  private final String myBoxedName;

  PsiPrimitiveType(@NotNull String name, @Nullable String boxedName) {
    myName = name;
    myBoxedName = boxedName;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myName;
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return myName;
  }

  @Nullable
  public String getBoxedTypeName() {
    return myBoxedName;
  }

  @Nullable
  public PsiClassType getBoxedType(@NotNull PsiElement context) {
    return getBoxedType(context.getManager(), context.getResolveScope());
  }

  @Nullable
  public PsiClassType getBoxedType(@NotNull PsiManager manager, @NotNull GlobalSearchScope resolveScope) {
    return myBoxedName == null ? null : getTypeByName(myBoxedName, manager.getProject(), resolveScope);
  }

  /** The primitive type of a wrapper class type (Integer -> int), else null. */
  @Nullable
  public static PsiPrimitiveType getUnboxedType(@Nullable PsiType type) {
    if (!(type instanceof PsiClassType)) return null;
    String text = type.getCanonicalText();
    for (PsiPrimitiveType p : new PsiPrimitiveType[]{BYTE, CHAR, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN}) {
      if (text.equals(p.myBoxedName)) return p;
    }
    return null;
  }

  @Nullable
  public static PsiPrimitiveType getOptionallyUnboxedType(@Nullable PsiType type) {
    return type instanceof PsiPrimitiveType ? (PsiPrimitiveType)type : getUnboxedType(type);
  }

  /**
   * Identity in this stub; the platform compares primitive types by name.
   */
  @Override
  public boolean equals(Object o) {
    return o == this;
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }
}
