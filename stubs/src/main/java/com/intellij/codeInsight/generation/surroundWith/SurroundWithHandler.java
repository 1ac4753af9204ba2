// Stand-in for the host platform: the "Surround With" action.
package com.intellij.codeInsight.generation.surroundWith;

import com.intellij.openapi.util.TextRange;

public class SurroundWithHandler {
  /** Returned by a surrounder that placed the caret itself. */
  public static final TextRange CARET_IS_OK = new TextRange(0, 0);
}
