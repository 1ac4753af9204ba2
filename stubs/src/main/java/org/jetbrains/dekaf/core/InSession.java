// Stand-in for the host platform: dekaf's callback run with a session that returns a result.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface InSession<R> {
  R run(@NotNull DBSession session);
}
