/*
 * Generic stub element type for named CSS elements whose stub holds only a name and a text offset.
 * createStub takes both from the PSI, and serialize and deserialize go through the shared helpers
 * of CssNamedStubElementType. Two factories given at construction turn an AST node or a stub into
 * the PSI element.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Named stub element type whose stub holds only name and offset (class and id selectors, mixins).
 */
public class CssSimpleNamedStubElementType<P extends CssNamedElement> extends CssNamedStubElementType<CssNamedStub<P>, P> {
  /**
   * Used by createElement for parsed trees.
   */
  private final Function<ASTNode, P> myAstFactory;
  /**
   * Used by createPsi; it gets the stub and this type.
   */
  private final BiFunction<CssNamedStub<P>, CssSimpleNamedStubElementType, P> myStubFactory;

  public CssSimpleNamedStubElementType(@NotNull @NonNls String debugName,
                                       @NotNull Function<ASTNode, P> astFactory,
                                       @NotNull BiFunction<CssNamedStub<P>, CssSimpleNamedStubElementType, P> stubFactory) {
    super(debugName);
    myAstFactory = astFactory;
    myStubFactory = stubFactory;
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return myAstFactory.apply(node);
  }

  @Override
  public P createPsi(@NotNull CssNamedStub<P> stub) {
    return myStubFactory.apply(stub, this);
  }

  @NotNull
  @Override
  public CssNamedStub<P> createStub(@NotNull P psi, StubElement parentStub) {
    // Name and offset are captured here, and they are all that serialize writes.
    return new CssNamedStub<>(parentStub, this, psi.getName(), psi.getTextOffset());
  }

  @Override
  public void serialize(@NotNull CssNamedStub<P> stub, @NotNull StubOutputStream stream) throws IOException {
    // Only the name and offset go out, so deserialize reads only those two values.
    serializeNameAndTextOffset(stub, stream);
  }

  @NotNull
  @Override
  public CssNamedStub<P> deserialize(@NotNull StubInputStream stream, StubElement parentStub) throws IOException {
    // A missing name comes back from the helper as an empty StringRef.
    Pair<StringRef, Integer> nameAndOffset = deserializeNameAndTextOffset(stream);
    return new CssNamedStub<>(parentStub, this, nameAndOffset.getFirst(), nameAndOffset.getSecond());
  }
}
