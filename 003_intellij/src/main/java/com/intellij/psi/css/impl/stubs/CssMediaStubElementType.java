/*
 * Stub element type for @media. createStub copies the rule's media types into an EnumSet;
 * serialize writes them as a count followed by each type's ordinal, and deserialize reads them
 * back in that order into a new stub. createElement and createPsi build CssMediaImpl from an AST
 * node or from a stub.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssMedia;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.impl.CssMediaImpl;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of @media: keeps the media types the block applies to.
 */
public class CssMediaStubElementType extends CssStubElementType<CssMediaStub, CssMedia> {
  public CssMediaStubElementType() {
    super("CSS_MEDIA");
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return new CssMediaImpl(node);
  }

  @Override
  public CssMedia createPsi(@NotNull CssMediaStub stub) {
    return new CssMediaImpl(stub, this);
  }

  @NotNull
  @Override
  public CssMediaStub createStub(@NotNull CssMedia psi, StubElement parentStub) {
    // EnumSet gives the stub its own set, iterated in ordinal order.
    Set<CssMediaType> types = EnumSet.noneOf(CssMediaType.class);
    types.addAll(psi.getMediaTypes());
    return new CssMediaStub(types, parentStub, this);
  }

  @Override
  public void serialize(@NotNull CssMediaStub stub, @NotNull StubOutputStream stream) throws IOException {
    // For two types the stream holds 2 followed by the two ordinals; an empty set writes just 0.
    stream.writeVarInt(stub.getMediaTypes().size());
    for (CssMediaType type : stub.getMediaTypes()) {
      stream.writeVarInt(type.ordinal());
    }
  }

  @NotNull
  @Override
  public CssMediaStub deserialize(@NotNull StubInputStream stream, StubElement parentStub) throws IOException {
    // A count of 0 yields an empty EnumSet and an empty loop.
    int count = stream.readVarInt();
    Set<CssMediaType> types = EnumSet.noneOf(CssMediaType.class);
    for (int i = 0; i < count; i++) {
      // Ordinals map back through values(), so the enum must keep its order between writing and
      // reading.
      types.add(CssMediaType.values()[stream.readVarInt()]);
    }
    return new CssMediaStub(types, parentStub, this);
  }
}
