// Stand-in for the host platform: splits a file into words for the word index.
package com.intellij.lang.cacheBuilder;

public interface WordsScanner {
}
