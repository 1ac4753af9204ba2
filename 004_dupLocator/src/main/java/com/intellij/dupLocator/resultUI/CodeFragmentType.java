package com.intellij.dupLocator.resultUI;

import org.jetbrains.annotations.NotNull;

/**
 * What a duplicated fragment is, for its presentation: a method body, some text in a class...
 */
public interface CodeFragmentType {
  @NotNull
  String getText();
}
