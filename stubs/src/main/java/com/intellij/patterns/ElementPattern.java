// Stand-in for the host platform: a condition on objects (PSI elements, strings...), used to place completion and references.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

/**
 * The platform interface also declares getCondition(); this stub has only the two accepts methods.
 */
public interface ElementPattern<T> {
  boolean accepts(@Nullable Object o);

  boolean accepts(@Nullable Object o, ProcessingContext context);
}
