package com.intellij.persistence.util;

import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

/**
 * A Java type split into its container kind and type arguments. For maps the value type comes
 * first and the key type second; for other containers the element type; for plain types the type
 * itself.
 */
public class JavaTypeInfo {
  @Nullable
  public final JavaContainerType containerType;
  public final PsiType[] parameters;

  public JavaTypeInfo(@Nullable JavaContainerType containerType, PsiType... parameters) {
    this.containerType = containerType;
    this.parameters = parameters;
  }

  /**
   * The element (or map value) type, or the plain type.
   */
  @Nullable
  public PsiType getValueType() {
    return parameters.length > 0 ? parameters[0] : null;
  }
}
