package com.intellij.javaee.oss.agent;

import java.util.Set;

/**
 * Named string parameters handed to a vendor agent (host, ports, credentials, server home...).
 */
public interface ParametersMap {
  /**
   * Null when the name is absent or its value is null.
   */
  String get(String name);

  Set<String> getNames();
}
