// Stand-in for the host platform: TargetElementEvaluatorEx2 (com.intellij.codeInsight).
package com.intellij.codeInsight;

public abstract class TargetElementEvaluatorEx2 {
}
