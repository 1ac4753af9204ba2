// Stand-in for the host platform: what the evaluation dialog evaluates.
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode {
  EXPRESSION, CODE_FRAGMENT
}
