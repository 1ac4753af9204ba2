// Stand-in for the host platform: the kinds of class a "create class" fix or dialog makes.
package com.intellij.codeInsight.daemon.impl.quickfix;

public enum CreateClassKind {
  /**
   * Only CLASS exists here, unlike the platform's enum.
   */
  CLASS
}
