// Stand-in for the host platform: splits a file into words for the word index.
package com.intellij.lang.cacheBuilder;

import com.intellij.util.Processor;

public interface WordsScanner {
  void processWords(CharSequence fileText, Processor<WordOccurrence> processor);
}
