package com.intellij.database.data.types.domain;

/**
 * Storage kind of a domain's values.
 */
public enum PhysicalDomainType {
  UNKNOWN,
  TEXT,
  /**
   * Both NumberDomain and Number2Domain use this kind, for whole and fixed-point numbers alike.
   */
  NUMBER,
  BOOLEAN,
  BINARY,
  DATE,
  TIME,
  TIMESTAMP
}
