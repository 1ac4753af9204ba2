// Stand-in for the host platform: ExecutionException (com.intellij.execution).
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message){super(message);}
  public ExecutionException(Throwable cause){super(cause);}
  public ExecutionException(String message, Throwable cause){super(message,cause);}
}
