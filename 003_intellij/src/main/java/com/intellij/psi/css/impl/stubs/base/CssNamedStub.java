/*
 * Stub that stores a named element's name as a StringRef and its text offset. The name can be
 * passed as a StringRef or as a String, and getName turns it back into a String on each call.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

/**
 * Stub of a named CSS element (class, id, pseudo selector...): its name and text offset.
 */
public class CssNamedStub<T extends PsiElement> extends CssStub<T> {
  private final StringRef myName;
  private final int myTextOffset;

  public CssNamedStub(StubElement parent, @NotNull IStubElementType elementType, @NotNull StringRef name, int textOffset) {
    super(parent, elementType);
    myName = name;
    myTextOffset = textOffset;
  }

  /**
   * Convenience form that wraps the String; both constructors set the same fields.
   */
  public CssNamedStub(StubElement parent, @NotNull IStubElementType elementType, @NotNull String name, int textOffset) {
    this(parent, elementType, StringRef.fromString(name), textOffset);
  }

  @NotNull
  public String getName() {
    return StringRef.toString(myName);
  }

  public int getTextOffset() {
    return myTextOffset;
  }
}
