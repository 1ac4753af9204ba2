/*
 * Reports FreeMarker template expressions whose inferred type does not fit the place where they
 * are used. The places checked are interpolations, multiplication operands, unary operands, list
 * sources, assign and visit namespaces, visit nodes, if conditions and macro references.
 * buildVisitor returns a visitor that dispatches on the element's PSI class and reads the relevant
 * expression and its FtlType. When the expression or type is unknown, the check is skipped;
 * otherwise a static helper registers a problem on the ProblemsHolder with a FreeMarkerBundle
 * message key. No state is kept between visited elements apart from the holder.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlBinaryExpression;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlHashLiteral;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlMarkupOutputType;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlUnaryExpression;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlVisitDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiType;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FtlTypesInspection extends FtlSuppressableInspection {

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    // The anonymous visitor holds no fields of its own, so the same instance can visit any number
    // of elements, reporting everything into the captured holder.
    PsiElementVisitor visitor = new PsiElementVisitor() {
      @Override
      public void visitElement(PsiElement element) {

        // A numeric interpolation must evaluate to a number; any other interpolation must be
        // scalar. In both cases the problem is anchored on the interpolation's first child rather
        // than on the whole interpolation.
        if (element instanceof FtlInterpolation) {
          FtlInterpolation interpolation = (FtlInterpolation) element;
          FtlExpression expression = interpolation.getExpression();
          if (expression == null) return;
          FtlType expressionType = expression.getType();
          if (expressionType == null) return;

          if (interpolation.isNumeric()) {
            checkNumericType(interpolation.getFirstChild(), holder, expressionType);
          } else {
            if (!isScalarType(expression, expressionType)) {
              holder.registerProblem(interpolation.getFirstChild(),
                      FreeMarkerBundle.message("expression.should.have.scalar.type", expressionType.getPresentableText()));
            }
          }
        }

        // Only multiplication is type-checked here, and the return ends the visit for every binary
        // expression, whatever its operator. If the left operand is reported, the right one is not
        // checked, so one multiplication yields at most one numeric warning.
        if (element instanceof FtlBinaryExpression) {
          FtlBinaryExpression expression = (FtlBinaryExpression) element;
          if (expression.getOperationSign() == FtlElementTypes.ASTERISK) {
            FtlExpression left = expression.getLeftOperand();
            if (left != null && checkNumericType(left, holder, left.getType())) return;
            FtlExpression right = expression.getRightOperand();
            if (right != null) checkNumericType(right, holder, right.getType());
          }
          return;
        }

        if (element instanceof FtlUnaryExpression) {
          FtlUnaryExpression expression = (FtlUnaryExpression) element;
          FtlExpression operand = expression.getOperand();
          if (operand == null) return;
          FtlType type = operand.getType();
          if (type == null) return;
          FtlTokenType operation = expression.getOperation();
          // Logical negation needs a boolean operand; every other unary operation needs a numeric
          // one.
          if (operation == FtlElementTypes.EXCLAM) {
            FtlTypesInspection.checkBooleanType(operand, type, holder);
          } else if (operation != FtlElementTypes.EXCLAM) {
            checkNumericType(operand, holder, type);
          }
        }

        if (element instanceof FtlListDirective) {
          FtlListDirective directive = (FtlListDirective) element;
          FtlExpression expression = directive.getListExpression();
          if (expression == null) return;
          FtlType type = expression.getType();
          if (type == null) return;
          List<FtlLoopVariable> loopVariables = directive.getMainLoopVariables();
          // With one loop variable the source must be a collection or array. With two it must be a
          // hash. Any other count of loop variables is not checked.
          if (loopVariables.size() == 1 && !FtlListDirective.isCollectionType(type)) {
            holder.registerProblem(expression,
                    FreeMarkerBundle.message("expression.should.have.array.or.collection.type", type.getPresentableText()));
          } else if (loopVariables.size() == 2 && !FtlBuiltInDescriptor.HashBuiltIn.isHash(type)) {
            holder.registerProblem(expression,
                    FreeMarkerBundle.message("expression.should.have.hash.type", type.getPresentableText()));
          }
        }

        if (element instanceof FtlAssignDirective) {
          // checkTypeClass accepts a null expression, so an assign without a namespace part is
          // simply skipped.
          checkTypeClass(((FtlAssignDirective) element).getNamespaceExpression(), holder, FtlNamespaceType.class, "expression.should.have.namespace.type");
        }

        if (element instanceof FtlVisitDirective) {
          FtlVisitDirective directive = (FtlVisitDirective) element;
          checkTypeClass(directive.getNodeExpression(), holder, FtlNodeType.class, "expression.should.have.node.type");
          checkTypeClass(directive.getNamespaceExpression(), holder, FtlNamespaceType.class, "expression.should.have.namespace.type");
        }

        if (element instanceof FtlIfDirective) {
          FtlExpression condition = ((FtlIfDirective) element).getCondition();
          if (condition != null) {
            FtlType type = condition.getType();
            if (type != null) {
              FtlTypesInspection.checkBooleanType(condition, type, holder);
            }
          }
        }

        // Every macro reference must resolve to a callable type flagged as a macro. A callable
        // that is not a macro, or a non-callable type, is reported. References whose type cannot
        // be inferred are skipped.
        if (element instanceof FtlMacro) {
          FtlExpression[] references = ((FtlMacro) element).getAllMacroReferences();
          for (FtlExpression reference : references) {
            FtlType type = reference.getType();
            if (type != null) {
              FtlCallableType callableType = FtlPsiUtil.asInstanceOf(type, FtlCallableType.class);
              if (callableType == null || !callableType.isMacro()) {
                holder.registerProblem(reference,
                      FreeMarkerBundle.message("expression.should.have.macro.type", type.getPresentableText()));
              }
            }
          }
        }

      }
    };
    return visitor;
  }

  /**
   * Markup output counts as scalar directly. Otherwise the type must wrap a PsiType, the
   * expression must not be a hash literal, and the wrapped type must not be primitive boolean. For
   * example, a hash literal or a boolean value in a plain interpolation returns false and is
   * reported.
   */
  private static boolean isScalarType(FtlExpression expression, FtlType expressionType) {
    if (expressionType == FtlMarkupOutputType.INSTANCE) return true;
    FtlPsiType type = FtlPsiUtil.asInstanceOf(expressionType, FtlPsiType.class);
    return type != null && !(expression instanceof FtlHashLiteral) && !PsiType.BOOLEAN.equals(type.getPsiType());
  }

  /**
   * If the type does not wrap a PsiType, fpType is null and the message shows the text "null" even
   * though the type itself is known.
   */
  private static void checkBooleanType(FtlExpression expression, FtlType type, ProblemsHolder holder) {
    FtlPsiType fpType = type.asInstanceOf(FtlPsiType.class);
    if (fpType == null || !PsiType.BOOLEAN.isAssignableFrom(fpType.getPsiType())) {
      holder.registerProblem(expression,
              FreeMarkerBundle.message("expression.should.have.boolean.type", fpType == null ? "null" : fpType.getPresentableText()));
    }
  }

  /**
   * Returns true only when a problem was registered, which lets the multiplication branch stop
   * after the first bad operand. A null type is treated as unknown: nothing is reported and false
   * is returned.
   */
  private static boolean checkNumericType(@NotNull PsiElement element, ProblemsHolder holder, FtlType type) {
    if (type != null && !FtlPsiUtil.isNumeric(type, element)) {
      holder.registerProblem(element, FreeMarkerBundle.message("expression.should.have.numeric.type", type.getPresentableText()));
      return true;
    }
    return false;
  }

  /**
   * The key is checked against the FreeMarkerBundle resource bundle and is formatted with the
   * offending type's presentable text. Both a null expression and an unknown type produce no
   * report.
   */
  private static void checkTypeClass(FtlExpression expression, ProblemsHolder holder, Class<? extends FtlType> aClass,
                             @PropertyKey(resourceBundle = "messages.FreeMarkerBundle") String key) {
    if (expression != null) {
      FtlType type = expression.getType();
      if (type != null && type.asInstanceOf(aClass) == null) {
        holder.registerProblem(expression,
                FreeMarkerBundle.message(key, type.getPresentableText()));
      }
    }
  }

  /**
   * The group name places this inspection with the other FreeMarker inspections in the settings.
   */
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    // Type mismatches are shown as warnings unless the user changes the level.
    return HighlightDisplayLevel.WARNING;
  }

  @Override
  public boolean isEnabledByDefault() {
    // The inspection runs without the user having to enable it.
    return true;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    // The display name is read from the bundle, so it can be localized, unlike the short name
    // below.
    return FreeMarkerBundle.message("ftl.types.inspection");
  }

  @Override
  @NotNull
  @NonNls
  public String getShortName() {
    // The short name is a fixed, non-localized identifier for this inspection.
    return "FtlTypesInspection";
  }
}
