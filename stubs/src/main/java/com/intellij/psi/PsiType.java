// Stand-in for the host platform: a Java type.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiType {
  public static final PsiPrimitiveType BYTE = new PsiPrimitiveType("byte", "java.lang.Byte");
  public static final PsiPrimitiveType CHAR = new PsiPrimitiveType("char", "java.lang.Character");
  public static final PsiPrimitiveType DOUBLE = new PsiPrimitiveType("double", "java.lang.Double");
  public static final PsiPrimitiveType FLOAT = new PsiPrimitiveType("float", "java.lang.Float");
  public static final PsiPrimitiveType INT = new PsiPrimitiveType("int", "java.lang.Integer");
  public static final PsiPrimitiveType LONG = new PsiPrimitiveType("long", "java.lang.Long");
  public static final PsiPrimitiveType SHORT = new PsiPrimitiveType("short", "java.lang.Short");
  public static final PsiPrimitiveType BOOLEAN = new PsiPrimitiveType("boolean", "java.lang.Boolean");
  public static final PsiPrimitiveType VOID = new PsiPrimitiveType("void", "java.lang.Void");
  public static final PsiPrimitiveType NULL = new PsiPrimitiveType("null", null);

  public static final PsiType[] EMPTY_ARRAY = new PsiType[0];
  public static final ArrayFactory<PsiType> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new PsiType[count];

  @NotNull
  public static PsiClassType getJavaLangObject(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName(CommonClassNames.JAVA_LANG_OBJECT, manager.getProject(), scope);
  }

  @NotNull
  public static PsiClassType getJavaLangString(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName(CommonClassNames.JAVA_LANG_STRING, manager.getProject(), scope);
  }

  @NotNull
  public static PsiClassType getJavaLangClass(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName(CommonClassNames.JAVA_LANG_CLASS, manager.getProject(), scope);
  }

  @NotNull
  public static PsiClassType getJavaLangThrowable(@NotNull PsiManager manager, @NotNull GlobalSearchScope scope) {
    return getTypeByName(CommonClassNames.JAVA_LANG_THROWABLE, manager.getProject(), scope);
  }

  @NotNull
  public static PsiClassType getTypeByName(@NotNull String qName, @NotNull com.intellij.openapi.project.Project project,
                                           @NotNull GlobalSearchScope resolveScope) {
    return JavaPsiFacade.getElementFactory(project).createTypeByFQClassName(qName, resolveScope);
  }

  @NotNull
  public PsiArrayType createArrayType() {
    return new PsiArrayType(this);
  }

  /** The text with fully qualified class names, e.g. java.util.List<java.lang.String>. */
  @NotNull
  @NonNls
  public abstract String getCanonicalText();

  /** The text with short class names, e.g. List<String>. */
  @NotNull
  public abstract String getPresentableText();

  @NotNull
  public String getInternalCanonicalText() {
    return getCanonicalText();
  }

  /**
   * Also matches the presentable (short-name) text in this stub; the platform compares against the
   * canonical text.
   */
  public boolean equalsToText(@NotNull @NonNls String text) {
    return text.equals(getCanonicalText()) || text.equals(getPresentableText());
  }

  /** Whether a value of the given type can be assigned to this type (widening, subclassing, boxing). */
  public boolean isAssignableFrom(@NotNull PsiType type) {
    return com.intellij.psi.impl.javaparser.JpSupport.isAssignable(this, type);
  }

  /**
   * Assignability in either direction here, whereas the platform applies the Java cast-conversion
   * rules.
   */
  public boolean isConvertibleFrom(@NotNull PsiType type) {
    return isAssignableFrom(type) || type.isAssignableFrom(this);
  }

  public boolean isValid() {
    return true;
  }

  public int getArrayDimensions() {
    return 0;
  }

  @NotNull
  public PsiType getDeepComponentType() {
    return this;
  }

  @Nullable
  public GlobalSearchScope getResolveScope() {
    return null;
  }

  /**
   * No super types unless a subclass overrides this; on the platform each kind of type gives its
   * own.
   */
  @NotNull
  public PsiType[] getSuperTypes() {
    return EMPTY_ARRAY;
  }

  /**
   * Types carry no annotations in this stub unless overridden, unlike the platform, where type-use
   * annotations are kept.
   */
  @NotNull
  public PsiAnnotation[] getAnnotations() {
    return PsiAnnotation.EMPTY_ARRAY;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiType && o.getClass() == getClass() && ((PsiType)o).getCanonicalText().equals(getCanonicalText());
  }

  @Override
  public int hashCode() {
    return getCanonicalText().hashCode();
  }

  @Override
  public String toString() {
    return "PsiType:" + getPresentableText();
  }
}
