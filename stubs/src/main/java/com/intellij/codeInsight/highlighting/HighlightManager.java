// Stand-in for the host platform: HighlightManager (com.intellij.codeInsight.highlighting).
package com.intellij.codeInsight.highlighting;

public class HighlightManager {
}
