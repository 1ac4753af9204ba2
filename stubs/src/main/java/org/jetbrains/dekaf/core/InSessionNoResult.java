// Stand-in for the host platform: dekaf's callback run with a session that returns nothing.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface InSessionNoResult {
  void run(@NotNull DBSession session);
}
