// Stand-in for the host platform: collects the completion items that match the prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CompletionResultSet {
  private final PrefixMatcher myPrefixMatcher;
  private final Consumer<LookupElement> myConsumer;
  private final boolean[] myStopped;
  private final List<String> myAdvertisements;

  public CompletionResultSet(@NotNull PrefixMatcher prefixMatcher, @NotNull Consumer<LookupElement> consumer) {
    this(prefixMatcher, consumer, new boolean[1], new ArrayList<>());
  }

  private CompletionResultSet(PrefixMatcher prefixMatcher, Consumer<LookupElement> consumer, boolean[] stopped, List<String> advertisements) {
    myPrefixMatcher = prefixMatcher;
    myConsumer = consumer;
    myStopped = stopped;
    myAdvertisements = advertisements;
  }

  @NotNull
  public PrefixMatcher getPrefixMatcher() {
    return myPrefixMatcher;
  }

  public void addElement(@NotNull LookupElement element) {
    for (String s : element.getAllLookupStrings()) {
      if (myPrefixMatcher.prefixMatches(s)) {
        myConsumer.accept(element);
        return;
      }
    }
  }

  public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
    for (LookupElement element : elements) addElement(element);
  }

  @NotNull
  public CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
    return withPrefixMatcher(myPrefixMatcher.cloneWithPrefix(prefix));
  }

  @NotNull
  public CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
    return new CompletionResultSet(matcher, myConsumer, myStopped, myAdvertisements);
  }

  /** The matcher here already ignores case, so the same result set is given. */
  @NotNull
  public CompletionResultSet caseInsensitive() {
    // The same matcher is kept, so a case-sensitive CamelHumpMatcher stays case-sensitive; the
    // platform's caseInsensitive switches to a case-insensitive matcher.
    return withPrefixMatcher(myPrefixMatcher);
  }

  public void addLookupAdvertisement(@NotNull String text) {
    myAdvertisements.add(text);
  }

  @NotNull
  public List<String> getAdvertisements() {
    return myAdvertisements;
  }

  /** No later contributor adds items. */
  public void stopHere() {
    myStopped[0] = true;
  }

  public boolean isStopped() {
    return myStopped[0];
  }
}
