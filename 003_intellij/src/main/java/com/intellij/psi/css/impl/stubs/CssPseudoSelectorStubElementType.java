/*
 * Converts CSS pseudo selectors between PSI elements, stubs and the stub stream. createStub copies
 * the name, text offset, colon prefix length and colon prefix range from the PSI element;
 * serialize writes them and deserialize reads them back in the same order.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class CssPseudoSelectorStubElementType<T extends CssPseudoSelector>
  extends CssNamedStubElementType<CssPseudoSelectorStub<T>, T> {

  public CssPseudoSelectorStubElementType(@NotNull @NonNls final String debugName) {
    super(debugName);
  }

  @Override
  @NotNull
  public CssPseudoSelectorStub<T> createStub(@NotNull final CssPseudoSelector psi, final StubElement parentStub) {
    // Carries the element's name, text offset and colon prefix data over from the PSI element.
    return new CssPseudoSelectorStub<T>(parentStub, this, psi.getName(), psi.getTextOffset(),
                                        psi.getColonPrefixLength(), psi.getColonPrefixRange());
  }

  @Override
  public void serialize(@NotNull final CssPseudoSelectorStub<T> stub, @NotNull final StubOutputStream stream) throws IOException {
    // Order on the stream is name and offset, prefix length, range start, range end; deserialize
    // must read in exactly this order.
    serializeNameAndTextOffset(stub, stream);
    stream.writeInt(stub.getColonPrefixLength());
    final TextRange range = stub.getColonPrefixRange();
    // The range is stored as two ints, e.g. a range from 3 to 5 is written as 3 then 5.
    stream.writeInt(range.getStartOffset());
    stream.writeInt(range.getEndOffset());
  }

  @Override
  @NotNull
  public CssPseudoSelectorStub<T> deserialize(@NotNull final StubInputStream stream, final StubElement parentStub) throws IOException {
    // Reads fields in the order serialize wrote them; any mismatch would shift every later value.
    final Pair<StringRef, Integer> nameAndOffset = deserializeNameAndTextOffset(stream);
    final int prefixLength = stream.readInt();
    final int rangeStartOffset = stream.readInt();
    final int rangeEndOffset = stream.readInt();
    // Rebuilds the range from the two stored offsets, e.g. 3 and 5 give the range from 3 to 5.
    final TextRange prefixRange = TextRange.create(rangeStartOffset, rangeEndOffset);
    return new CssPseudoSelectorStub<T>(parentStub, this, nameAndOffset.getFirst(), nameAndOffset.getSecond(), prefixLength, prefixRange);
  }
}
