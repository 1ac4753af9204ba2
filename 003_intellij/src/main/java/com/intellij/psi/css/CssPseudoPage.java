package com.intellij.psi.css;

import com.intellij.util.ArrayFactory;

/**
 * A :first / :left / :right page selector of @page.
 */
public interface CssPseudoPage extends CssNamedElement {
  CssPseudoPage[] EMPTY_ARRAY = new CssPseudoPage[0];
  /**
   * A count of zero returns the shared empty array; any other count allocates a new one.
   */
  ArrayFactory<CssPseudoPage> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new CssPseudoPage[count];
}
