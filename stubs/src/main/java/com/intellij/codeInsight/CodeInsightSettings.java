// Stand-in for the host platform: CodeInsightSettings (com.intellij.codeInsight).
package com.intellij.codeInsight;

public class CodeInsightSettings {
}
