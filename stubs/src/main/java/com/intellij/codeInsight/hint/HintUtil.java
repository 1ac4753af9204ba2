// Stand-in for the host platform: HintUtil (com.intellij.codeInsight.hint).
package com.intellij.codeInsight.hint;

public class HintUtil {
}
