// Stand-in for the host platform: HintManager (com.intellij.codeInsight.hint).
package com.intellij.codeInsight.hint;

public class HintManager {
}
