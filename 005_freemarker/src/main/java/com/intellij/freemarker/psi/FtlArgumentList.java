package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * The arguments of a call: positional ones, f(a, b) or &lt;@m a, b/&gt;, or named ones,
 * &lt;@m x=a y=b/&gt;. A macro call without arguments has an empty named list.
 */
public class FtlArgumentList extends FtlCompositeElement {
  /**
   * Fixed at construction; the accessor for the other kind always returns an empty array.
   */
  private final boolean myPositional;

  public FtlArgumentList(@NotNull ASTNode node, boolean positional) {
    super(node);
    myPositional = positional;
  }

  public boolean isPositional() {
    return myPositional;
  }

  @NotNull
  public FtlExpression[] getPositionalArguments() {
    return myPositional ? findChildrenByClass(FtlExpression.class) : FtlExpression.EMPTY_ARRAY;
  }

  @NotNull
  public FtlNameValuePair[] getNamedArguments() {
    return myPositional ? new FtlNameValuePair[0] : findChildrenByClass(FtlNameValuePair.class);
  }
}
