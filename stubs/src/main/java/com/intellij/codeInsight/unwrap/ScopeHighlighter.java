// Stand-in for the host platform: ScopeHighlighter (com.intellij.codeInsight.unwrap).
package com.intellij.codeInsight.unwrap;

public class ScopeHighlighter {
}
