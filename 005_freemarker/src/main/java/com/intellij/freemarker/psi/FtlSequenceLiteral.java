/*
 * Infers the type of a sequence literal as a collection whose element type is the common Java
 * supertype of its element expressions.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.GenericsUtil;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

public class FtlSequenceLiteral extends AbstractFtlExpression {

  public FtlSequenceLiteral(ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    // Only elements with a Java type are counted. Primitives are boxed before taking the least
    // upper bound, and if any step finds no bound, the element type becomes unknown.
    PsiType commonSuperType = null;
    for (FtlExpression expression : findChildrenByClass(FtlExpression.class)) {
      FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(expression.getType(), FtlPsiType.class);
      if (ftlPsiType != null) {
        PsiType type = ftlPsiType.getPsiType();
        if (commonSuperType == null) {
          commonSuperType = boxIfNeeded(type);
        }
        else {
          commonSuperType = GenericsUtil.getLeastUpperBound(commonSuperType, boxIfNeeded(type), getManager());
          if (commonSuperType == null) {
            return new FtlCollectionType(null);
          }
        }
      }
    }
    // A common type with a primitive form is unboxed again, so [1, 2] joins Integer with Integer
    // and yields a collection of int. Having no typed elements gives an unknown element type.
    if (commonSuperType != null) {
      final PsiPrimitiveType unboxed = PsiPrimitiveType.getUnboxedType(commonSuperType);
      return new FtlCollectionType(new FtlPsiType(unboxed != null ? unboxed : commonSuperType));
    }
    return new FtlCollectionType(null);
  }

  @Nullable
  private PsiType boxIfNeeded(PsiType type) {
    if (type instanceof PsiPrimitiveType) {
      PsiPrimitiveType primitiveType = (PsiPrimitiveType)type;
      return primitiveType.getBoxedType(this);
    }
    else {
      return type;
    }
  }

  @Override
  public Object getConstantValue() {
    return null;
  }

}
