// Stand-in for the host platform: QuickDocUtil (com.intellij.codeInsight.documentation).
package com.intellij.codeInsight.documentation;

public class QuickDocUtil {
}
