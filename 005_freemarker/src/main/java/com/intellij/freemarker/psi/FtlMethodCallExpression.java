package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiType;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A call f(a, b): of a function, a method of a Java object or a built-in that takes arguments.
 */
public class FtlMethodCallExpression extends AbstractFtlExpression {
  public FtlMethodCallExpression(@NotNull ASTNode node) {
    super(node);
  }

  /** The expression that is called. */
  @NotNull
  public FtlExpression getMethodExpression() {
    // The callee is the first expression child. The arguments sit inside the separate
    // FtlArgumentList node.
    return findNotNullChildByClass(FtlExpression.class);
  }

  @NotNull
  public FtlArgumentList getArgumentList() {
    return findNotNullChildByClass(FtlArgumentList.class);
  }

  /** The Java types of the positional arguments; null where an argument has none. */
  @NotNull
  public PsiType[] getArgumentTypes() {
    FtlExpression[] arguments = getArgumentList().getPositionalArguments();
    PsiType[] types = new PsiType[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      FtlPsiType type = FtlPsiUtil.asInstanceOf(arguments[i].getType(), FtlPsiType.class);
      // A null keeps the array aligned with the arguments by position.
      types[i] = type == null ? null : type.getPsiType();
    }
    return types;
  }

  /** The result types of the callables the called expression may be. */
  @Override
  public FtlType getType() {
    // A set, so equal result types count once. Being linked, it keeps the order in which they were
    // first found.
    Set<FtlType> results = new LinkedHashSet<>();
    for (FtlCallableType callable : FtlPsiUtil.getAllTypeComponents(getMethodExpression().getType(), FtlCallableType.class)) {
      FtlType result = callable.getResultType();
      if (result != null) {
        results.add(result);
      }
    }
    // With no callable that has a known result, the type is unknown.
    if (results.isEmpty()) return null;
    // A single result type is returned as is, while several make a composite.
    return results.size() == 1 ? results.iterator().next() : new FtlCompositeType(results.toArray(new FtlType[0]));
  }
}
