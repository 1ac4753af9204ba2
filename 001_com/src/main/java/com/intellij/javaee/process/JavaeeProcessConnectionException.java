/*
 * A checked failure of the process connection that carries only a message.
 */
package com.intellij.javaee.process;

public class JavaeeProcessConnectionException extends Exception {
  public JavaeeProcessConnectionException(String message) {
    super(message);
  }
}
