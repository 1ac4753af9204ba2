// Stand-in for the host platform: CantRunException, a run that cannot start (e.g. no usable JDK).
package com.intellij.execution;

public class CantRunException extends ExecutionException {
  public CantRunException(String message) {
    super(message);
  }
}
