/*
 * Infers the result type of a FreeMarker binary expression from its operator token and its two
 * operand expressions. Only operands typed as FtlPsiType carry a Java type; getPsiType maps every
 * other FtlType to null. Plus is resolved right to left: collection, string and hash operands
 * decide first, then numeric balancing. Arithmetic, division, comparison and logical operators
 * each map to fixed rules, and an unknown operator raises an AssertionError.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.TypeConversionUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBinaryExpression extends AbstractFtlExpression {

    public FtlBinaryExpression(ASTNode node) {
        super(node);
    }

    @Nullable
    public FtlExpression getLeftOperand() {
        return getExpression(0);
    }

    @Nullable
    public FtlExpression getRightOperand() {
        return getExpression(1);
    }

    @NotNull
    public FtlTokenType getOperationSign() {
        ASTNode node = getNode().findChildByType(FtlElementTypes.OPERATIONS);
        // Every binary expression node must hold a token from OPERATIONS; the assertion reports
        // the expression text if it does not.
        assert node != null : getText();
        return (FtlTokenType) node.getElementType();
    }

    @Override
    public FtlType getType() {
        FtlExpression lOperand = getLeftOperand();
        FtlExpression rOperand = getRightOperand();
        // An incomplete expression such as `a +` with no right operand has no type.
        if (lOperand == null || rOperand == null) {
            return null;
        }

        FtlTokenType sign = getOperationSign();
        // For plus, a right operand that is a collection, String, hash or collection type makes
        // the result that type, so `1 + "x"` is a String. A right type that is not an FtlPsiType
        // and not a collection yields null before the left side is checked.
        if (sign == FtlElementTypes.PLUS) {
            FtlType rType = rOperand.getType();
            if (FtlPsiUtil.asInstanceOf(rType, FtlCollectionType.class) != null) {
                return rType;
            }
            PsiType type2 = getPsiType(rType);
            if (type2 == null) {
                return null;
            }

            if (type2.equalsToText("java.lang.String") ||
                    FtlBuiltInDescriptor.HashBuiltIn.isHash(rType) || FtlListDirective.isCollectionType(rType)) {
                return rType;
            }

            PsiType type1 = getPsiType(lOperand.getType());
            if (type1 == null) {
                return null;
            }

            // A String on the left makes the whole sum a String; otherwise both sides are
            // numeric-balanced, for example int + double gives double.
            if (type1.equalsToText("java.lang.String")) {
                return lOperand.getType();
            }

            return FtlPsiType.wrap(TypeConversionUtil.unboxAndBalanceTypes(type1, type2));
        }
        if (sign == FtlElementTypes.MINUS ||
                sign == FtlElementTypes.ASTERISK ||
                sign == FtlElementTypes.PERCENT) {

            PsiType type2 = getPsiType(rOperand.getType());
            PsiType type1 = getPsiType(lOperand.getType());
            // The result is null only when both sides are unknown; otherwise balancing runs even
            // when one side is null.
            if (type1 == null && type2 == null) {
                return null;
            }
            return FtlPsiType.wrap(TypeConversionUtil.unboxAndBalanceTypes(type1, type2));
        } else if (sign == FtlElementTypes.DIVIDE) {
            PsiType type2 = getPsiType(rOperand.getType());
            PsiType type1 = getPsiType(lOperand.getType());
            if (type1 == null && type2 == null) {
                return null;
            }
            // Division always types as double once either side is known, so `7 / 2` is treated as
            // a double.
            return new FtlPsiType(PsiType.DOUBLE);
        } else if (sign == FtlElementTypes.EQ ||
                sign == FtlElementTypes.NEQ ||
                sign == FtlElementTypes.LT ||
                sign == FtlElementTypes.GT ||
                sign == FtlElementTypes.LTE ||
                sign == FtlElementTypes.GTE ||
                sign == FtlElementTypes.OR ||
                sign == FtlElementTypes.AND) {
            // Comparisons and the logical operators always produce boolean.
            return new FtlPsiType(PsiType.BOOLEAN);
        }
        throw new AssertionError(sign);
    }

    @Override
    public Object getConstantValue() {
        return null;
    }


    @Nullable
    private static PsiType getPsiType(FtlType type) {
        // Collection, hash and other non-PSI types give null here.
        return type instanceof FtlPsiType ? ((FtlPsiType) type).getPsiType() : null;
    }

}
