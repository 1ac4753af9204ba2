/*
 * Base SQL parser definition whose stub-based element creation throws IncorrectOperationException
 * unless a subclass overrides it.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.util.IncorrectOperationException;

public abstract class SqlParserDefinition implements ParserDefinition {

  public <T extends PsiElement> T createElement(StubElement<T> stub) {
    throw new IncorrectOperationException();
  }

}
