// Stand-in for the host platform: the value a template expression gives.
package com.intellij.codeInsight.template;

public interface Result {
  @Override
  String toString();
}
