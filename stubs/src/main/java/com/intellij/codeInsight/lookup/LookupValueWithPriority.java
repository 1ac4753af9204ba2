// Stand-in for the host platform: a completion value with a priority of its own (higher comes first).
package com.intellij.codeInsight.lookup;

public interface LookupValueWithPriority {
  int NORMAL = 0;
  int HIGHER = NORMAL + 1;
  int HIGH = NORMAL + 2;

  int getPriority();
}
