package com.intellij.psi.css;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayFactory;
import com.intellij.util.IncorrectOperationException;
import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property declaration "name: value [!important]".
 */
public interface CssDeclaration extends CssValueOwner, CssDescriptorOwner {
  CssDeclaration[] EMPTY_ARRAY = new CssDeclaration[0];
  ArrayFactory<CssDeclaration> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new CssDeclaration[count];

  @NotNull
  String getPropertyName();

  @Nullable
  PsiElement getPropertyNameElement();

  @Override
  @Nullable
  CssTermList getValue();

  boolean isImportant();

  void setImportant(boolean important) throws IncorrectOperationException;

  boolean isCustomProperty();

  boolean isShorthandProperty();

  @Nullable
  CssPropertyDescriptor getDescriptor();

  @NotNull
  Collection<? extends CssPropertyDescriptor> getDescriptors();

  @NotNull
  Collection<? extends CssPropertyDescriptor> getDescriptors(@NotNull PsiElement context);

  @Nullable
  CssPropertyValue getProperty();

  void setValue(@NotNull String value) throws IncorrectOperationException;

  @NotNull
  CssExpandedValue[] getExpandedValues();

  @Nullable
  TextRange getValueRange();
}
