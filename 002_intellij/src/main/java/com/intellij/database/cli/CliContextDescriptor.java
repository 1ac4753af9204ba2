/*
 * Holds the lexemes of a command line for one kind of edit, keeping only argument lexemes for
 * lookups and counting parameter lexemes. It also records objects passed to checkedOut, so a
 * caller can tell whether an object was already handled with this descriptor.
 */
package com.intellij.database.cli;

import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CliContextDescriptor {
  private final Set<Object> mySet;
  private final List<CliLexeme> myLexemes;
  private final Operation myOperation;
  private final long myNoNamedCount;

  public CliContextDescriptor(@NotNull List<CliLexeme> lexemeList, @NotNull Operation operation) {
    mySet = ContainerUtil.newHashSet();
    myOperation = operation;
    myLexemes = ContainerUtil.filter(lexemeList, lexeme -> lexeme.isArgument());
    // Parameters are counted over the full unfiltered list, since myLexemes holds only arguments.
    myNoNamedCount = lexemeList.stream().filter(lexeme -> lexeme.isParameter()).count();
  }

  public long getNoNamedCount() {
    return myNoNamedCount;
  }

  public boolean contains(@NotNull String @NotNull [] strings) {
    return ContainerUtil.find(myLexemes, DbCliUtil.lexemeFinder(strings)) != null;
  }

  public boolean contains(@NotNull String s) {
    return ContainerUtil.find(myLexemes, DbCliUtil.lexemeFinder(s)) != null;
  }

  public int getLexemeIndex(@NotNull String @NotNull [] strings) {
    // Takes the highest last-match index over all strings; with no match or an empty array,
    // Integer.MIN_VALUE is raised to -1. For example, indices 3 and -1 give 3.
    return Math.max(Arrays.stream(strings).mapToInt(string -> getLexemeIndex(string)).max().orElse(Integer.MIN_VALUE), -1);
  }

  public int getLexemeIndex(@NotNull String s) {
    // The index counts positions in the argument-only list, not in the original lexeme list.
    return ContainerUtil.lastIndexOf(myLexemes, DbCliUtil.lexemeFinder(s));
  }

  public boolean checkedOut(@NotNull Object object) {
    // Reports true only when the object was already recorded, so the first call for an object
    // returns false and records it.
    boolean result = mySet.contains(object);
    mySet.add(object);
    return result;
  }

  public enum Operation {
    UNKNOWN(false),
    COMPONENT_CHANGED(true),
    TEXT_CHANGED(false);

    private final boolean myComponentChanged;

    Operation(boolean changed) {
      myComponentChanged = changed;
    }

    public boolean isComponentChanged() {
      return myComponentChanged;
    }
  }

  public boolean isComponentChanged() {
    return myOperation.isComponentChanged();
  }
}
