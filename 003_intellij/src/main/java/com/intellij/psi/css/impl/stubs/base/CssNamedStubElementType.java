/*
 * Base for named CSS stub types. serializeNameAndTextOffset writes the name and then the offset,
 * and deserializeNameAndTextOffset reads them back in that order as a pair.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of a named CSS node; writes and reads the name and offset that every named stub has.
 */
public abstract class CssNamedStubElementType<S extends CssNamedStub, P extends PsiElement> extends CssStubElementType<S, P> {
  protected CssNamedStubElementType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  protected static void serializeNameAndTextOffset(@NotNull CssNamedStub stub, @NotNull StubOutputStream stream) throws IOException {
    // Order matters: deserializeNameAndTextOffset reads the name before the offset.
    stream.writeName(stub.getName());
    stream.writeVarInt(stub.getTextOffset());
  }

  @NotNull
  protected static Pair<StringRef, Integer> deserializeNameAndTextOffset(@NotNull StubInputStream stream) throws IOException {
    StringRef name = stream.readName();
    int offset = stream.readVarInt();
    // A null name from the stream becomes an empty StringRef, so the pair's name is never null, as
    // CssNamedStub's constructor requires.
    return Pair.create(name == null ? StringRef.fromString("") : name, offset);
  }
}
