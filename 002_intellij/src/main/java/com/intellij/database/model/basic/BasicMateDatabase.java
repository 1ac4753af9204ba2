package com.intellij.database.model.basic;

/**
 * A database among several of a root.
 */
public interface BasicMateDatabase extends BasicDatabase, BasicMateNamespace {
}
