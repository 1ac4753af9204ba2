// Stand-in for the host platform: a Java class type, possibly with type arguments.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiClassType extends PsiType {
  public static final PsiClassType[] EMPTY_ARRAY = new PsiClassType[0];

  /** The class (or type parameter) the name refers to, or null if it is not found. */
  @Nullable
  public abstract PsiClass resolve();

  /** The short name of the class. */
  @Nullable
  public abstract String getClassName();

  @NotNull
  public abstract PsiType[] getParameters();

  public int getParameterCount() {
    return getParameters().length;
  }

  public boolean hasParameters() {
    return getParameterCount() > 0;
  }

  /** The same class without type arguments. */
  @NotNull
  public abstract PsiClassType rawType();

  public boolean isRaw() {
    PsiClass aClass = resolve();
    return aClass != null && aClass.hasTypeParameters() && !hasParameters();
  }

  /** The class with the substitutor of its type parameters by this type's arguments. */
  @NotNull
  public ClassResolveResult resolveGenerics() {
    PsiClass aClass = resolve();
    PsiSubstitutor substitutor = PsiSubstitutor.EMPTY;
    if (aClass != null) {
      PsiTypeParameter[] typeParameters = aClass.getTypeParameters();
      PsiType[] parameters = getParameters();
      for (int i = 0; i < typeParameters.length && i < parameters.length; i++) {
        substitutor = substitutor.put(typeParameters[i], parameters[i]);
      }
    }
    return new ClassResolveResult(aClass, substitutor);
  }

  @Override
  public boolean equalsToText(@NotNull String text) {
    // A bare short name also matches here when there are no type arguments; the platform compares
    // the canonical text.
    return super.equalsToText(text) || text.equals(getClassName()) && !hasParameters();
  }

  public static class ClassResolveResult {
    public static final ClassResolveResult EMPTY = new ClassResolveResult(null, PsiSubstitutor.EMPTY);
    private final PsiClass myClass;
    private final PsiSubstitutor mySubstitutor;

    public ClassResolveResult(@Nullable PsiClass aClass, @NotNull PsiSubstitutor substitutor) {
      myClass = aClass;
      mySubstitutor = substitutor;
    }

    @Nullable
    public PsiClass getElement() {
      return myClass;
    }

    @NotNull
    public PsiSubstitutor getSubstitutor() {
      return mySubstitutor;
    }

    public boolean isValidResult() {
      return myClass != null;
    }
  }
}
