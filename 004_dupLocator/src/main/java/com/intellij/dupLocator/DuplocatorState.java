package com.intellij.dupLocator;

/**
 * Thresholds of a duplicate search: fragments cheaper than the lower bound are not reported, and parts cheaper than
 * the discard cost are not compared.
 */
public interface DuplocatorState {
  /**
   * DuplocatorSettings gives 10 by default.
   */
  int getLowerBound();

  /**
   * DuplocatorSettings gives 0 by default.
   */
  int getDiscardCost();
}
