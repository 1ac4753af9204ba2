/*
 * Generic stub element type for CSS nodes whose stubs carry no data. Two factories passed at
 * construction build the PSI, one from an AST node and one from a stub. createStub and deserialize
 * each make a bare CssStub under the parent. Nothing is written to the stream, so these stubs only
 * record their position in the stub tree.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type whose stub carries no data of its own (stylesheet, ruleset list, ruleset, declaration...): the
 * stub only keeps the tree shape so children can be reached without parsing.
 */
public class CssPlainStubElementType<P extends PsiElement> extends CssStubElementType<CssStub<P>, P> {
  /**
   * Builds the PSI element when the file is parsed into an AST.
   */
  private final Function<ASTNode, P> myAstFactory;
  /**
   * Builds the PSI element from a stub and receives this type as its second argument.
   */
  private final BiFunction<CssStub<P>, CssStubElementType, P> myStubFactory;

  public CssPlainStubElementType(@NotNull @NonNls String debugName,
                                 @NotNull Function<ASTNode, P> astFactory,
                                 @NotNull BiFunction<CssStub<P>, CssStubElementType, P> stubFactory) {
    super(debugName);
    myAstFactory = astFactory;
    myStubFactory = stubFactory;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return myAstFactory.apply(node);
  }

  @Override
  public P createPsi(@NotNull CssStub<P> stub) {
    return myStubFactory.apply(stub, this);
  }

  @NotNull
  @Override
  public CssStub<P> createStub(@NotNull P psi, StubElement parentStub) {
    return new CssStub<>(parentStub, this);
  }

  /**
   * Empty: the stub has no data and deserialize reads nothing, so both sides stay in step.
   */
  @Override
  public void serialize(@NotNull CssStub<P> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public CssStub<P> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new CssStub<>(parentStub, this);
  }
}
