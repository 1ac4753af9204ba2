/*
 * Works out the value type that a CSS math operation yields, such as a length, percentage, number
 * or integer, from the types of its operand terms and its operator token. Operands are found by
 * position: the first term is the first child and the second term is the last child, with
 * surrounding parentheses stepped over. Negative variants are folded into their positive types
 * before they are compared. Percentage operands are settled before the operator is looked at, and
 * the plus, minus, asterisk and slash rules then decide the result. Unary operations skip these
 * rules and take the type of their single operand.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssOperation;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.parsing.CssMathParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A single class serves both binary and unary operations, and getTermType tells them apart by the
 * node's element type.
 */
public class CssOperationImpl extends CssElementImpl implements CssOperation {
  protected CssOperationImpl(@NotNull IElementType operation) {
    super(operation);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssOperation(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public CssTermType getTermType() {
    PsiElement firstTerm = getFirstChild();
    // A wrapping "(" is skipped so that the term after it is treated as the left operand.
    if (firstTerm != null && firstTerm.getNode().getElementType() == CssElementTypes.CSS_LPAREN) {
      firstTerm = firstTerm.getNextSibling();
    }
    if (getElementType() == CssElementTypes.CSS_UNARY_OPERATION) {
      // For unary operations only the trailing operand matters, so the left-side lookup above goes
      // unused.
      return getUnaryTermType();
    }

    PsiElement secondTerm = getSecondTerm();
    // If either end is not a CssTerm, such as a nested token or a missing child, the type cannot
    // be known.
    if (!(firstTerm instanceof CssTerm) || !(secondTerm instanceof CssTerm)) {
      return CssTermType.UNKNOWN;
    }
    // Signs are dropped here, so 10px + -2px compares LENGTH with LENGTH and yields LENGTH.
    CssTermType leftTermType = abs(((CssTerm)firstTerm).getTermType());
    CssTermType rightTermType = abs(((CssTerm)secondTerm).getTermType());
    if (leftTermType == CssTermType.UNKNOWN || rightTermType == CssTermType.UNKNOWN) {
      return CssTermType.UNKNOWN;
    } else if (leftTermType == CssTermTypes.PERCENTAGE) {
      return numberOrInteger(rightTermType) ? CssTermTypes.PERCENTAGE : rightTermType;
    } else if (rightTermType == CssTermTypes.PERCENTAGE) {
      return numberOrInteger(leftTermType) ? CssTermTypes.PERCENTAGE : leftTermType;
    }
    // The operator is the first child found in CssMathParser.OPERATORS, and a missing operator
    // ends in UNKNOWN at the bottom of the method.
    PsiElement operator = getToken(CssMathParser.OPERATORS);
    IElementType operatorType = operator != null ? operator.getNode().getElementType() : null;
    if (operatorType == CssElementTypes.CSS_MINUS || operatorType == CssElementTypes.CSS_PLUS) {
      // 16px + 3.2px -> 19.2px
      if (leftTermType == rightTermType) return leftTermType;
      // 1100 - .2 -> 1099.8
      if (leftTermType == CssTermTypes.NUMBER) {
        return rightTermType == CssTermTypes.INTEGER ? CssTermTypes.NUMBER : rightTermType;
      } else if (rightTermType == CssTermTypes.NUMBER) {
        return leftTermType == CssTermTypes.INTEGER ? CssTermTypes.NUMBER : leftTermType;
      }
      // an integer operand takes the type of the other one
      else if (leftTermType == CssTermTypes.INTEGER) {
        return rightTermType;
      } else if (rightTermType == CssTermTypes.INTEGER) {
        return leftTermType;
      }

      // Two different unit types, such as px plus em, have no common type.
      return CssTermType.UNKNOWN;
    }
    if (operatorType == CssElementTypes.CSS_ASTERISK) {
      // a unitless right factor keeps the left type, otherwise the right type is used
      return numberOrInteger(rightTermType) ? leftTermType : rightTermType;
    }
    if (operatorType == CssElementTypes.CSS_SLASH) {
      // integer / number -> number, otherwise the left type is kept
      if (rightTermType == CssTermTypes.NUMBER && leftTermType == CssTermTypes.INTEGER) {
        // For example 10 / 2.5 gives NUMBER, and 10px / 2 keeps LENGTH.
        return CssTermTypes.NUMBER;
      }
      return leftTermType;
    }
    // Any other operator token, or no operator at all, falls through to this line.
    return CssTermType.UNKNOWN;
  }

  @NotNull
  private static CssTermType abs(@NotNull final CssTermType type) {
    // The method maps each negative term type to its positive form and leaves all other types
    // unchanged.
    if (type == CssTermTypes.NEGATIVE_ANGLE) return CssTermTypes.ANGLE;
    if (type == CssTermTypes.NEGATIVE_LENGTH) return CssTermTypes.LENGTH;
    if (type == CssTermTypes.NEGATIVE_NUMBER) return CssTermTypes.NUMBER;
    if (type == CssTermTypes.NEGATIVE_PERCENTAGE) return CssTermTypes.PERCENTAGE;
    return type;
  }

  private static boolean numberOrInteger(final CssTermType type) {
    // These are the unitless types, which take on another operand's unit in the rules above.
    return type == CssTermTypes.INTEGER || type == CssTermTypes.NUMBER;
  }

  @NotNull
  private CssTermType getUnaryTermType() {
    PsiElement secondTerm = getSecondTerm();
    // abs is not applied here, so a unary operation on a negative length reports NEGATIVE_LENGTH.
    return (secondTerm instanceof CssTerm) ? ((CssTerm)secondTerm).getTermType() : CssTermType.UNKNOWN;
  }

  @Nullable
 private PsiElement getSecondTerm() {
    PsiElement secondTerm = getLastChild();
    // With a closing ")" the method steps back past it and past at most one whitespace element to
    // reach the operand.
    if (secondTerm != null
        && secondTerm.getNode().getElementType() == CssElementTypes.CSS_RPAREN) {
      secondTerm = secondTerm.getPrevSibling();
      if (secondTerm instanceof PsiWhiteSpace) secondTerm = secondTerm.getPrevSibling();
    }
    return secondTerm;
  }
}
