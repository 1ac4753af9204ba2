// Stand-in for the host platform: dekaf's callback run with a transaction that returns nothing.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface InTransactionNoResult {
  void run(@NotNull DBTransaction tran);
}
