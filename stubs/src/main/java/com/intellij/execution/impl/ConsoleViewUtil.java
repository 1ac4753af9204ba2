// Stand-in for the host platform: ConsoleViewUtil, prints text to a console (colouring by the highlighter is not shown
// in this stand-in).
package com.intellij.execution.impl;

import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

public final class ConsoleViewUtil {
  private ConsoleViewUtil() { }

  public static void printWithHighlighting(LanguageConsoleView console, String text, SyntaxHighlighter highlighter) {
    console.print(text, ConsoleViewContentType.USER_INPUT);
  }
}
