package com.intellij.javascript.testFramework;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the test structure of a file for one framework. The built structure is kept on the file
 * and reused until the file's modification stamp changes.
 */
public abstract class AbstractTestFileStructureBuilder<T extends AbstractTestFileStructure> {

  /**
   * Each builder instance makes its own key, so the structures of different frameworks are kept
   * side by side on one file.
   */
  private final Key<Pair<Long, T>> myCacheKey = Key.create(getClass().getName() + ".structure");

  @NotNull
  public abstract T buildTestFileStructure(@NotNull JSFile jsFile);

  @NotNull
  public T fetchCachedTestFileStructure(@NotNull JSFile jsFile) {
    // The stamp is read before building, so a file changed while its structure is built will be
    // rebuilt on the next fetch.
    long stamp = jsFile.getModificationStamp();
    Pair<Long, T> cached = jsFile.getUserData(myCacheKey);
    // The stored Long is unboxed here, so the stamps are compared by value.
    if (cached != null && cached.getFirst() == stamp) {
      return cached.getSecond();
    }
    T structure = buildTestFileStructure(jsFile);
    jsFile.putUserData(myCacheKey, Pair.create(stamp, structure));
    return structure;
  }
}
