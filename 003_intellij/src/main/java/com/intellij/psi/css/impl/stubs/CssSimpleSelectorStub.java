/*
 * Stub for a simple selector holding its namespace prefix, which may be null, and its element
 * name, which is never null and is empty when the selector names no element; both are fixed at
 * construction.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a simple selector: element name (empty for none) and namespace prefix.
 */
public class CssSimpleSelectorStub extends CssStub<CssSimpleSelector> {
  private final String myNamespaceName;
  /**
   * Since it is never null, callers can use String methods on it directly, as with contains("&").
   */
  private final String myElementName;

  public CssSimpleSelectorStub(@Nullable String namespaceName, @NotNull String elementName, StubElement parent,
                               @NotNull CssSimpleSelectorStubElementType elementType) {
    super(parent, elementType);
    myNamespaceName = namespaceName;
    myElementName = elementName;
  }

  @Nullable
  public String getNamespaceName() {
    return myNamespaceName;
  }

  @NotNull
  public String getElementName() {
    return myElementName;
  }
}
