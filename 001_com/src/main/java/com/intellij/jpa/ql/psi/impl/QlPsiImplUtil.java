/*
 * For a constructor expression, these helpers resolve the created class from the expression's
 * reference and gather one possibly-null type per argument. They then return the first constructor
 * with the same parameter count whose parameters accept every known argument type, trying unboxing
 * as a fallback. A string literal gets a reference when its direct parent is a comparison or IN
 * expression whose other operand is a path of enum type, and that reference maps the unquoted text
 * to a constant of that enum.
 */
package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConstructorArgumentsList;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveResult;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers behind the PSI implementations: constructor expressions and the references of string
 * literals.
 */
public class QlPsiImplUtil {
  /**
   * Marks the type of a path that names a package (the leading part of a qualified class name).
   */
  public static final PsiType PACKAGE_TYPE = new PsiType() {
    @Override
    public String getCanonicalText() {
      return "package";
    }

    @Override
    public String getPresentableText() {
      return "package";
    }
  };

  private QlPsiImplUtil() {
  }

  /**
   * The class a constructor expression creates: NEW com.acme.Dto(...).
   */
  @Nullable
  public static PsiClass getPsiClass(@NotNull QlConstructorExpression expression) {
    QlReferenceExpression reference = expression.getReferenceExpression();
    // A missing reference, or a target that is not a PsiClass, ends in null, and
    // resolveConstructor then gives up.
    PsiElement target = reference == null ? null : reference.resolve();
    return target instanceof PsiClass ? (PsiClass)target : null;
  }

  @NotNull
  public static List<QlExpression> getParameters(@NotNull QlConstructorExpression expression) {
    QlConstructorArgumentsList list = expression.getConstructorArgumentsList();
    // A constructor expression with no argument list gives an empty list, which counts as zero
    // arguments and needs no null check.
    return list == null ? Collections.emptyList() : list.getExpressionList();
  }

  /**
   * The Java type of each argument; null where the type can't be told.
   */
  @NotNull
  public static List<PsiType> getParameterTypes(@NotNull QlConstructorExpression expression) {
    List<PsiType> result = new ArrayList<>();
    for (QlExpression parameter : getParameters(expression)) {
      // Null types are added too, keeping entry i aligned with argument i, which
      // resolveConstructor reads by index.
      result.add(QlExpressionBaseImpl.getPsiType(parameter));
    }
    return result;
  }

  /**
   * The constructor of the created class that takes the arguments: same count, and each argument
   * whose type is known fits its parameter (boxing included). With several fitting constructors the
   * first is taken; with none, null.
   */
  @Nullable
  public static PsiMethod resolveConstructor(@NotNull QlConstructorExpression expression) {
    PsiClass psiClass = getPsiClass(expression);
    if (psiClass == null) return null;
    List<PsiType> types = getParameterTypes(expression);
    for (PsiMethod constructor : psiClass.getConstructors()) {
      PsiParameter[] parameters = constructor.getParameterList().getParameters();
      // Counts must be equal. A varargs constructor Dto(int... v) has one parameter, so NEW Dto(1,
      // 2) skips it.
      if (parameters.length != types.size()) continue;
      boolean fits = true;
      for (int i = 0; i < parameters.length && fits; i++) {
        PsiType argument = types.get(i);
        // A null type fits any parameter, so an argument whose type can't be told never rules a
        // constructor out.
        fits = argument == null || isAssignable(parameters[i].getType(), argument);
      }
      // The first fitting constructor in getConstructors order is returned, even if a later one
      // matches more closely.
      if (fits) return constructor;
    }
    return null;
  }

  /**
   * Tries plain assignability first, then compares both sides unboxed where they are wrapper
   * types, since getUnboxedType gives null for other types. Example: for parameter Integer and
   * argument int, p becomes int, a stays int, and int accepts int.
   */
  static boolean isAssignable(@NotNull PsiType parameter, @NotNull PsiType argument) {
    if (parameter.isAssignableFrom(argument)) return true;
    PsiPrimitiveType unboxedParameter = PsiPrimitiveType.getUnboxedType(parameter);
    PsiPrimitiveType unboxedArgument = PsiPrimitiveType.getUnboxedType(argument);
    PsiType p = unboxedParameter != null ? unboxedParameter : parameter;
    PsiType a = unboxedArgument != null ? unboxedArgument : argument;
    return p.isAssignableFrom(a);
  }

  /**
   * A string literal compared with (or listed IN for) a path of enum type names a constant of
   * that enum, as providers accept for enum attributes: e.status = 'ACTIVE'. Other literals have no
   * reference.
   */
  @Nullable
  public static PsiPolyVariantReference getReference(@NotNull QlStringLiteral literal) {
    PsiClass enumClass = getComparedEnum(literal);
    return enumClass == null ? null : new EnumConstantReference(literal, enumClass);
  }

  @Nullable
  private static PsiClass getComparedEnum(@NotNull QlStringLiteral literal) {
    PsiElement parent = literal.getParent();
    List<QlExpression> operands;
    if (parent instanceof QlComparisonExpression) {
      operands = ((QlComparisonExpression)parent).getExpressionList();
    }
    else if (parent instanceof QlInExpression) {
      operands = ((QlInExpression)parent).getExpressionList();
    }
    else {
      return null;
    }
    // Guards the get calls below. Because && binds tighter than ||, this gives null for an empty
    // list, or for a literal that is the first and only operand.
    if (operands.isEmpty() || operands.get(0) == literal && operands.size() < 2) return null;
    // The partner is the first operand, or the second when the literal itself is first. For 'A' =
    // e.status the partner is index 1; in e.status IN ('A', 'B') both literals pair with index 0,
    // e.status.
    QlExpression other = operands.get(0) == literal ? operands.get(1) : operands.get(0);
    // Only a path operand supplies a type, so any other kind of partner leaves type null and gives
    // no reference.
    PsiType type = other instanceof QlReferenceExpression ? ((QlReferenceExpression)other).getPsiType() : null;
    PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    // Types that are not class types, such as primitives or PACKAGE_TYPE, end in null, and so do
    // classes that are not enums.
    return psiClass != null && psiClass.isEnum() ? psiClass : null;
  }

  /**
   * Holds only the literal and the enum, and its answers are recomputed from the literal's current
   * text on each call.
   */
  private static class EnumConstantReference implements PsiPolyVariantReference {
    private final QlStringLiteral myLiteral;
    private final PsiClass myEnum;

    EnumConstantReference(QlStringLiteral literal, PsiClass enumClass) {
      myLiteral = literal;
      myEnum = enumClass;
    }

    private String getValue() {
      // unquoteString strips the surrounding quotes, so 'ACTIVE' becomes ACTIVE.
      return StringUtil.unquoteString(myLiteral.getText());
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
      PsiElement target = resolve();
      return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(target)};
    }

    @NotNull
    @Override
    public PsiElement getElement() {
      return myLiteral;
    }

    @NotNull
    @Override
    public TextRange getRangeInElement() {
      int length = myLiteral.getTextLength();
      // The range excludes the quotes: 'ACTIVE' has length 8, giving range 1 to 7, the six
      // letters. Text shorter than two characters is covered whole.
      return length < 2 ? TextRange.from(0, length) : new TextRange(1, length - 1);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      // The false flag leaves out inherited fields, and the instanceof check drops ordinary fields
      // of the same name, so only constants of this enum resolve.
      PsiField field = myEnum.findFieldByName(getValue(), false);
      return field instanceof PsiEnumConstant ? field : null;
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      return getValue();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      // Renaming through this reference is refused with IncorrectOperationException.
      throw new IncorrectOperationException("Renaming is not supported here");
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      throw new IncorrectOperationException("Binding is not supported here");
    }

    @Override
    public boolean isReferenceTo(@NotNull PsiElement element) {
      // Compares with a fresh resolve(). An unresolved literal gives null, and equals(null) is
      // false.
      return element.equals(resolve());
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      List<String> names = new ArrayList<>();
      // Ordinary fields are skipped, so completion offers only constant names, as plain strings.
      for (PsiField field : myEnum.getFields()) {
        if (field instanceof PsiEnumConstant) names.add(field.getName());
      }
      return names.toArray();
    }

    @Override
    public boolean isSoft() {
      // A hard reference, so the platform reports an unresolved constant name instead of ignoring
      // it.
      return false;
    }
  }
}
