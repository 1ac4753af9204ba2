// Stand-in for the host platform: data keys of diff viewers.
package com.intellij.diff.tools.util;

import com.intellij.openapi.actionSystem.DataKey;

public interface DiffDataKeys {
  DataKey<PrevNextDifferenceIterable> PREV_NEXT_DIFFERENCE_ITERABLE = DataKey.create("prev_next_difference_iterable");
}
