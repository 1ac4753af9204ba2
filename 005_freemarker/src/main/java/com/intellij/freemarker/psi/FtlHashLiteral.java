/*
 * Types every hash literal as java.util.Map<String, Object>, whatever its keys and values, by
 * building that Java type from text.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;

import org.jetbrains.annotations.NotNull;

/**
 * A hash literal {"key": value, ...}; typed as a map from String to Object.
 */
public class FtlHashLiteral extends AbstractFtlExpression {
  public FtlHashLiteral(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public FtlType getType() {
    // A new type is built on each call, with the literal itself as its context element.
    return FtlPsiType.wrap(JavaPsiFacade.getElementFactory(getProject()).createTypeFromText(
      CommonClassNames.JAVA_UTIL_MAP + "<" + CommonClassNames.JAVA_LANG_STRING + "," + CommonClassNames.JAVA_LANG_OBJECT + ">", this));
  }
}
