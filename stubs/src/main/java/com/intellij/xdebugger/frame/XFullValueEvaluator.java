// Stand-in for the host platform: computes the full text of a value shown shortened.
package com.intellij.xdebugger.frame;

public abstract class XFullValueEvaluator {
}
