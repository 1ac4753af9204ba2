// Stand-in for the host platform: ParametersList (com.intellij.execution.configurations).
package com.intellij.execution.configurations;

public class ParametersList {
  private final java.util.List<String> myParameters = new java.util.ArrayList<>();

  public void add(String parameter) {
    myParameters.add(parameter);
  }

  /** Adds -Dname=value. */
  public void addProperty(String name, String value) {
    myParameters.add("-D" + name + "=" + value);
  }

  /** Adds -Dname. */
  public void addProperty(String name) {
    myParameters.add("-D" + name);
  }

  /** Adds the parameters of a command-line string, split at blanks outside double quotes (quotes dropped). */
  public void addParametersString(String parameters) {
    if (parameters == null) return;
    StringBuilder current = null;
    boolean quoted = false;
    for (int i = 0; i < parameters.length(); i++) {
      char c = parameters.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        if (current == null) current = new StringBuilder();
      }
      else if (Character.isWhitespace(c) && !quoted) {
        if (current != null) myParameters.add(current.toString());
        current = null;
      }
      else {
        if (current == null) current = new StringBuilder();
        current.append(c);
      }
    }
    if (current != null) myParameters.add(current.toString());
  }

  public java.util.List<String> getList() {
    return java.util.Collections.unmodifiableList(myParameters);
  }
}
