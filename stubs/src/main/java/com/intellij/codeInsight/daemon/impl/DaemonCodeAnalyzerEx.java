// Stand-in for the host platform: DaemonCodeAnalyzerEx (com.intellij.codeInsight.daemon.impl).
package com.intellij.codeInsight.daemon.impl;

public class DaemonCodeAnalyzerEx {
}
