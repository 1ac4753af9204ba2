package com.intellij.database.model.basic;

/**
 * A database among several of a root, that can be changed.
 */
public interface BasicModMateDatabase extends BasicMateDatabase, BasicModDatabase, BasicModMateNamespace {
}
