/*
 * Holds the named string parameters passed to a vendor agent and moves them across as text. put()
 * chains, save() writes one encoded line per entry in insertion order, and load() parses such text
 * back, rejecting lines it cannot read.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Parameters kept in order; saved as one line per entry, name and value each Base64 encoded and joined by ':'.
 */
public class ParametersMapImpl implements ParametersMap {
  /**
   * A LinkedHashMap keeps put order, and a repeated name replaces its value but keeps its first
   * position.
   */
  private final Map<String, String> myValues = new LinkedHashMap<String, String>();

  public ParametersMapImpl put(String name, String value) {
    myValues.put(name, value);
    return this;
  }

  public String get(String name) {
    return myValues.get(name);
  }

  public Set<String> getNames() {
    // A read-only view that still reflects later puts.
    return Collections.unmodifiableSet(myValues.keySet());
  }

  public String save() {
    final StringBuilder result = new StringBuilder();
    for (Map.Entry<String, String> entry : myValues.entrySet()) {
      result.append(EncodingUtil.encodeBase64(entry.getKey())).append(':');
      // A null value leaves nothing after ':'. For example, put("port", null) saves the encoded
      // name, then ':' and a newline.
      if (entry.getValue() != null) result.append(EncodingUtil.encodeBase64(entry.getValue()));
      result.append('\n');
    }
    return result.toString();
  }

  public static ParametersMapImpl load(String saved) throws JavaeeProcessUtilException {
    final ParametersMapImpl result = new ParametersMapImpl();
    for (String line : saved.split("\n")) {
      if (line.isEmpty()) continue;
      // The first ':' splits the line, so an encoded name must not contain one.
      final int eq = line.indexOf(':');
      // A line with no ':' (-1) or starting with ':' (0) has no name and fails the whole load.
      if (eq <= 0) {
        throw new JavaeeProcessUtilException("Bad parameter line: " + line);
      }
      try {
        final String value = line.substring(eq + 1);
        // Nothing after ':' restores null, so a null value survives save() and load().
        result.put(EncodingUtil.decodeBase64(line.substring(0, eq)), value.isEmpty() ? null : EncodingUtil.decodeBase64(value));
      }
      catch (IllegalArgumentException e) {
        // A decoding failure is rethrown with the offending line attached.
        throw new JavaeeProcessUtilException("Bad parameter line: " + line, e);
      }
    }
    return result;
  }
}
