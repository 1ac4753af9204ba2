// Stand-in for the host platform: CompoundRuntimeException, one exception carrying several causes.
package com.intellij.util.lang;

import java.util.ArrayList;
import java.util.List;

public class CompoundRuntimeException extends RuntimeException {
  private final List<Throwable> myExceptions;

  public CompoundRuntimeException(List<? extends Throwable> throwables) {
    super(throwables.isEmpty() ? null : throwables.get(0));
    myExceptions = new ArrayList<>(throwables);
    for (int i = 1; i < throwables.size(); i++) addSuppressed(throwables.get(i));
  }

  public List<Throwable> getExceptions() { return myExceptions; }
}
