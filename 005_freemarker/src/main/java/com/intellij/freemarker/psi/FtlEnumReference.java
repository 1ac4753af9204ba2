/*
 * Links a string literal to an enum constant when the literal is compared with == or != against an
 * expression whose Java type is an enum. getEnumClass finds that enum, and resolve and getVariants
 * both go through it. The reference is soft and covers only the literal's value range, not its
 * quotes.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A string compared with an enum value (e == "RED") names a constant of that enum.
 */
public class FtlEnumReference extends PsiReferenceBase<FtlStringLiteral> {
  public FtlEnumReference(@NotNull FtlStringLiteral literal) {
    super(literal, literal.getValueRange(), true);
  }

  /** The enum the string is compared with, or null when it is not compared with an enum value. */
  @Nullable
  public PsiClass getEnumClass() {
    PsiElement parent = getElement().getParent();
    if (!(parent instanceof FtlBinaryExpression)) return null;
    FtlBinaryExpression binary = (FtlBinaryExpression)parent;
    FtlTokenType sign = binary.getOperationSign();
    if (sign != FtlElementTypes.EQ && sign != FtlElementTypes.NEQ) return null;
    // The literal may be on either side, as in color == "RED" or "RED" == color.
    FtlExpression other = binary.getLeftOperand() == getElement() ? binary.getRightOperand() : binary.getLeftOperand();
    if (other == null) return null;
    FtlPsiType type = FtlPsiUtil.asInstanceOf(other.getType(), FtlPsiType.class);
    if (type == null || !(type.getPsiType() instanceof PsiClassType)) return null;
    PsiClass psiClass = ((PsiClassType)type.getPsiType()).resolve();
    // A class that is not an enum gives null, so a plain string comparison has no target.
    return psiClass != null && psiClass.isEnum() ? psiClass : null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    PsiClass enumClass = getEnumClass();
    if (enumClass == null) return null;
    // The text inside the quotes must name a constant declared in the enum itself; a non-constant
    // field with that name still resolves to null.
    PsiField field = enumClass.findFieldByName(getValue(), false);
    return field instanceof PsiEnumConstant ? field : null;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    PsiClass enumClass = getEnumClass();
    if (enumClass == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    List<Object> constants = new ArrayList<>();
    for (PsiField field : enumClass.getFields()) {
      if (field instanceof PsiEnumConstant) constants.add(field);
    }
    return constants.toArray();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // Renaming rewrites only the literal's value range, so the quotes stay.
    return getElement().setStringValue(getRangeInElement(), newElementName);
  }
}
