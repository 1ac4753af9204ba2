// Stand-in for the host platform: a diff whose unchanged ranges hold equal elements on both sides.
package com.intellij.diff.comparison.iterables;

public interface FairDiffIterable extends DiffIterable {
}
