// Stand-in for the host platform: ConsoleViewUtil (com.intellij.execution.impl).
package com.intellij.execution.impl;

public class ConsoleViewUtil {
}
