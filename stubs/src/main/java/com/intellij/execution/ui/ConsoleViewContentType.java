// Stand-in for the host platform: ConsoleViewContentType, the kind of text printed to a console.
package com.intellij.execution.ui;

public class ConsoleViewContentType {
  public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
  public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
  public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");
  public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
  public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT");

  private final String myName;

  /**
   * Unlike the platform's type, this one carries only a name, with no text attributes.
   */
  public ConsoleViewContentType(String name) { myName = name; }

  @Override public String toString() { return myName; }
}
