// Stand-in for the host platform: HighPriorityAction (com.intellij.codeInsight.intention).
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
