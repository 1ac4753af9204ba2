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
public interface CssDeclaration extends CssValueOwner, CssDescriptorOwner, CssOneLineStatement {
  CssDeclaration[] EMPTY_ARRAY = new CssDeclaration[0];
  /**
   * A count of 0 returns the shared EMPTY_ARRAY; any other count, say 3, allocates a new array.
   */
  ArrayFactory<CssDeclaration> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new CssDeclaration[count];

  @NotNull
  String getPropertyName();

  @Nullable
  PsiElement getPropertyNameElement();

  /**
   * Narrows the owner's value to a term list, and it may be null.
   */
  @Override
  @Nullable
  CssTermList getValue();

  boolean isImportant();

  void setImportant(boolean important) throws IncorrectOperationException;

  boolean isCustomProperty();

  boolean isShorthandProperty();

  /**
   * True for declarations written with an old IE hack: "*zoom: 1", "_height: 1px".
   */
  boolean isHack();

  /**
   * The longhand properties a shorthand declaration sets; empty for other declarations.
   */
  @NotNull
  String[] expandShorthandProperty();

  /**
   * The value terms the shorthand gives the longhand, or null when the shorthand leaves it unset.
   */
  @Nullable
  String[] getShorthandValue(@NotNull String longhandName);

  @Nullable
  CssPropertyDescriptor getDescriptor();

  @NotNull
  Collection<? extends CssPropertyDescriptor> getDescriptors();

  @NotNull
  Collection<? extends CssPropertyDescriptor> getDescriptors(@NotNull PsiElement context);

  void setValue(@NotNull String value) throws IncorrectOperationException;

  /**
   * May be null, whereas getTrimmedValueTextRange never is.
   */
  @Nullable
  TextRange getValueRange();

  @NotNull
  TextRange getTrimmedValueTextRange();
}
