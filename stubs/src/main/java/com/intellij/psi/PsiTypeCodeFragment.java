// Stand-in for the host platform: a piece of text that is a Java type.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiTypeCodeFragment {
  @NotNull
  PsiType getType() throws TypeSyntaxException, NoTypeException;

  class IncorrectTypeException extends Exception {
    public IncorrectTypeException(String message) {
      super(message);
    }
  }

  class TypeSyntaxException extends IncorrectTypeException {
    private final int myErrorOffset;

    public TypeSyntaxException(String message, int errorOffset) {
      super(message);
      myErrorOffset = errorOffset;
    }

    /** Where in the text the error is, or -1 when not known. */
    public int getErrorOffset() {
      return myErrorOffset;
    }
  }

  class NoTypeException extends IncorrectTypeException {
    public NoTypeException(String message) {
      super(message);
    }
  }
}
