package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlCallableType;

/**
 * An expression that names something and so may qualify a further reference or be called: a
 * reference (a, a.b), an index (a["b"]) or a built-in (a?b).
 */
public interface FtlReferenceQualifier extends FtlExpression {
  /** The callable types this expression may stand for when it is called. */
  FtlCallableType[] getCallableCandidates();
}
