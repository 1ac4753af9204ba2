package com.intellij.persistence.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The container kinds an attribute type may have; each names its interface.
 */
public enum JavaContainerType {
  COLLECTION("java.util.Collection"),
  LIST("java.util.List"),
  SET("java.util.Set"),
  MAP("java.util.Map");

  private final String myClassName;

  JavaContainerType(@NonNls String className) {
    myClassName = className;
  }

  public String getJavaBaseClassName() {
    return myClassName;
  }

  public static boolean isCollectionOrMap(@Nullable JavaContainerType type) {
    return type != null;
  }

  /**
   * The container type of the element type, e.g. List&lt;E&gt; or Map&lt;K, E&gt;; a map without a
   * key type gets Object keys. Null when the container interface cannot be found.
   */
  @Nullable
  public PsiType createCollectionType(@NotNull PsiElement context, @NotNull PsiType elementType, @Nullable PsiType keyType) {
    JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
    PsiClass containerClass = facade.findClass(myClassName, context.getResolveScope());
    if (containerClass == null) return null;
    if (this == MAP) {
      PsiType key = keyType != null ? keyType : facade.getElementFactory().createTypeByFQClassName("java.lang.Object");
      return facade.getElementFactory().createType(containerClass, key, elementType);
    }
    return facade.getElementFactory().createType(containerClass, elementType);
  }
}
