package com.intellij.database.datagrid;

import org.jetbrains.annotations.NotNull;

/**
 * Carries out data requests (queries, updates, transaction control) and answers through the
 * consumers and auditors of the data bus.
 */
public interface DataProducer {
  /**
   * The answer comes through the data bus, not as a return value.
   */
  void processRequest(@NotNull DataRequest request);
}
