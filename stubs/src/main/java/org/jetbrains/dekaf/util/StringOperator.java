// Stand-in for the host platform: dekaf's text transformation (used to rewrite query texts).
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;

public interface StringOperator {
  @NotNull String apply(@NotNull String text);
}
