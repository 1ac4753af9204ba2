// Stand-in for the host platform: SearchRequestCollector, gathers the extra word searches searchers ask for. There is
// no word index here: the requests are only kept.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class SearchRequestCollector {
  /** A word to look for, where, and the element its occurrences refer to. */
  public static final class WordRequest {
    public final String word;
    public final SearchScope scope;
    public final boolean caseSensitive;
    public final PsiElement target;

    WordRequest(String word, SearchScope scope, boolean caseSensitive, PsiElement target) {
      this.word = word;
      this.scope = scope;
      this.caseSensitive = caseSensitive;
      this.target = target;
    }
  }

  private final List<WordRequest> myWordRequests = new ArrayList<>();

  public void searchWord(@NotNull String word, @NotNull SearchScope searchScope, boolean caseSensitive, @NotNull PsiElement searchTarget) {
    synchronized (myWordRequests) {
      myWordRequests.add(new WordRequest(word, searchScope, caseSensitive, searchTarget));
    }
  }

  @NotNull
  public List<WordRequest> takeWordRequests() {
    synchronized (myWordRequests) {
      List<WordRequest> result = new ArrayList<>(myWordRequests);
      myWordRequests.clear();
      return result;
    }
  }
}
