// Stand-in for the host platform: ParametersList, the arguments of a command line (-Dkey=value properties included).
package com.intellij.execution.configurations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  public void add(String parameter) { myParameters.add(parameter); }

  public void addAll(String... parameters) { Collections.addAll(myParameters, parameters); }

  public void addProperty(String name) { myParameters.add("-D" + name); }

  public void addProperty(String name, String value) { myParameters.add("-D" + name + "=" + value); }

  public List<String> getList() { return Collections.unmodifiableList(myParameters); }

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

  public String[] getArray() { return myParameters.toArray(new String[0]); }

  @Override
  public String toString() { return myParameters.toString(); }

  /** The parameters as one string, quoted where they hold blanks. */
  public String getParametersString() {
    StringBuilder result = new StringBuilder();
    for (String parameter : myParameters) {
      if (result.length() > 0) result.append(' ');
      result.append(parameter.contains(" ") ? '"' + parameter + '"' : parameter);
    }
    return result.toString();
  }
}
