// Stand-in for the host platform: GeneralCommandLine (com.intellij.execution.configurations).
package com.intellij.execution.configurations;

public class GeneralCommandLine {
}
