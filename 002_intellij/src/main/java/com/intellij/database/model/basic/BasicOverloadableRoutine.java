package com.intellij.database.model.basic;

/**
 * Adds no members to BasicRoutine. It only tags a routine type.
 */
public interface BasicOverloadableRoutine extends BasicRoutine {
  // just a marker interface
}
