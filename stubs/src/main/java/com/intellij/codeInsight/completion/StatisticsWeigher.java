// Stand-in for the host platform: orders completion items by how often the user chose them.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.statistics.StatisticsInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatisticsWeigher {
  /** The statistics of the item: its lookup string chosen in the file type of the completion place. */
  @NotNull
  public static StatisticsInfo getBaseStatisticsInfo(@NotNull LookupElement item, @Nullable CompletionLocation location) {
    String context = location == null ? "completion" : "completion#" + location.getCompletionParameters().getOriginalFile().getFileType().getName();
    return new StatisticsInfo(context, item.getLookupString());
  }
}
