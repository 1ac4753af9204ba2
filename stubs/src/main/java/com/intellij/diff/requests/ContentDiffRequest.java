// Stand-in for the host platform: a diff request of contents side by side.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class ContentDiffRequest extends DiffRequest {
  @NotNull
  public abstract List<DiffContent> getContents();

  /** One title a content, null where there is none. */
  @NotNull
  public abstract List<@Nullable String> getContentTitles();

  @Override
  public void onAssigned(boolean isAssigned) {
    for (DiffContent content : getContents()) content.onAssigned(isAssigned);
  }
}
