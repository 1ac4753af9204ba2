// Stand-in for the host platform: TextConsoleBuilderFactory (com.intellij.execution.filters).
package com.intellij.execution.filters;

public class TextConsoleBuilderFactory {
}
