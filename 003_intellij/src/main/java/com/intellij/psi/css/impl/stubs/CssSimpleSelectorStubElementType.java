/*
 * Defines the stub element type for CSS simple selectors, which store an element name and a
 * namespace name. PSI is built from an AST node or from a stub. Serialization writes the element
 * name and then the namespace, and deserialization reads them back in that order. Because a null
 * namespace is written as an empty string and an empty one is read back as null, both come back as
 * null.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.impl.CssSimpleSelectorImpl;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CssSimpleSelectorStubElementType extends CssStubElementType<CssSimpleSelectorStub, CssSimpleSelector> {
  public CssSimpleSelectorStubElementType() {
    super("CSS_SIMPLE_SELECTOR");
  }

  @Override
  public PsiElement createElement(ASTNode node) {
    return new CssSimpleSelectorImpl(node);
  }

  @Override
  public CssSimpleSelector createPsi(@NotNull CssSimpleSelectorStub stub) {
    return new CssSimpleSelectorImpl(stub, this);
  }

  @NotNull
  @Override
  public CssSimpleSelectorStub createStub(@NotNull CssSimpleSelector psi, StubElement parentStub) {
    return new CssSimpleSelectorStub(psi.getNamespaceName(), psi.getElementName(), parentStub, this);
  }

  @Override
  public void serialize(@NotNull CssSimpleSelectorStub stub, @NotNull StubOutputStream stream) throws IOException {
    stream.writeName(stub.getElementName());
    // A null namespace is written as an empty string, since writeUTFFast is given a non-null value
    // here.
    stream.writeUTFFast(StringUtil.notNullize(stub.getNamespaceName()));
  }

  @NotNull
  @Override
  public CssSimpleSelectorStub deserialize(@NotNull StubInputStream stream, StubElement parentStub) throws IOException {
    // The element name is read first, matching the write order; swapping the two reads would mix
    // up the fields.
    String elementName = StringRef.toString(stream.readName());
    String namespaceName = stream.readUTFFast();

    // The constructor takes the namespace first, as in createStub. For example, namespace null
    // with element "div" is written as "div" then "", and is read back as null and "div".
    return new CssSimpleSelectorStub(StringUtil.nullize(namespaceName), StringUtil.notNullize(elementName), parentStub, this);
  }
}
