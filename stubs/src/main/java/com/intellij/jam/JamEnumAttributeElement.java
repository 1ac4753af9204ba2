// Stand-in for the host platform: an enum-valued annotation attribute (Type.CONSTANT), read as the model enum's constant of
// the same name.
package com.intellij.jam;

import com.intellij.openapi.util.Factory;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamEnumAttributeElement<T extends Enum<T>> extends JamAttributeElement<T> {
  private final Class<T> myEnumClass;

  public JamEnumAttributeElement(@NotNull String attributeName, @NotNull PsiElementRef<PsiAnnotation> parent, @NotNull Class<T> enumClass,
                                 @Nullable Factory<T> defaultValue) {
    super(attributeName, parent, defaultValue);
    myEnumClass = enumClass;
  }

  public JamEnumAttributeElement(@NotNull PsiAnnotationMemberValue exactValue, @NotNull PsiElementRef<PsiAnnotation> parent, @NotNull Class<T> enumClass) {
    super(exactValue, parent);
    myEnumClass = enumClass;
  }

  @Nullable
  @Override
  public String getStringValue() {
    PsiAnnotationMemberValue value = getPsiElement();
    if (value == null) return null;
    String text = value.getText().trim();
    int dot = text.lastIndexOf('.');
    return dot < 0 ? text : text.substring(dot + 1);
  }

  @Nullable
  @Override
  public T getValue() {
    String name = getStringValue();
    if (name == null) return getDefaultValue();
    for (T constant : myEnumClass.getEnumConstants()) {
      if (constant.name().equals(name)) return constant;
    }
    return null;
  }
}
