/*
 * Defines the stub element type for CSS selectors. It creates selector PSI either from an AST node
 * or from a stub, and copies the selector's combinators and start offset into a stub. It writes
 * that stub to the stub stream and reads it back in the same order. Ampersand selectors are also
 * recorded in a dedicated index.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.impl.CssSelectorImpl;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.stubs.index.CssAmpersandSelectorIndex;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public class CssSelectorStubElementType extends CssStubElementType<CssSelectorStub, CssSelector> {

  public CssSelectorStubElementType() {
    super("CSS_SELECTOR");
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return new CssSelectorImpl(node);
  }

  @Override
  public CssSelector createPsi(@NotNull CssSelectorStub stub) {
    return new CssSelectorImpl(stub, this);
  }

  @NotNull
  @Override
  public CssSelectorStub createStub(@NotNull CssSelector psi, StubElement parentStub) {
    // The stub keeps the start offset of the whole selector's text range, together with its
    // combinators.
    return new CssSelectorStub(psi.getCombinators(), psi.getTextRange().getStartOffset(), parentStub, this);
  }

  @Override
  public void serialize(@NotNull CssSelectorStub stub, @NotNull StubOutputStream stream) throws IOException {
    // Each combinator is stored as its one-char identifier. For two combinators the stream holds
    // two chars, then the '\0' terminator, then the int offset.
    for (CssSelector.Combinator combinator : stub.getCombinators()) {
      stream.writeChar(combinator.getIdentifier());
    }
    // terminator for the combinator list
    stream.writeChar('\0');

    stream.writeInt(stub.getTextOffset());
  }

  @NotNull
  @Override
  public CssSelectorStub deserialize(@NotNull StubInputStream stream, StubElement parentStub) throws IOException {
    LinkedList<CssSelector.Combinator> combinators = ContainerUtil.newLinkedList();

    char b;
    // Reads chars until the terminator written by serialize, turning each back into a combinator.
    // This must mirror serialize exactly, or the offset int below would be read from the wrong
    // position.
    while ((b = stream.readChar()) != '\0') {
      combinators.add(CssSelector.Combinator.fromIdentifier(b));
    }

    // The offset is read only after the terminator has been consumed, which matches the write
    // order.
    return new CssSelectorStub(combinators.toArray(new CssSelector.Combinator[combinators.size()]),
                               stream.readInt(),
                               parentStub,
                               this);
  }

  @Override
  public void indexStub(@NotNull CssSelectorStub stub, @NotNull IndexSink sink) {
    // Ampersand selectors add one occurrence under the fixed index key and value. Calling super
    // afterwards still runs the base type's indexing for every selector.
    if (stub.isAmpersandSelector()) {
      sink.occurrence(CssAmpersandSelectorIndex.KEY, CssAmpersandSelectorIndex.VALUE);
    }
    super.indexStub(stub, sink);
  }
}
