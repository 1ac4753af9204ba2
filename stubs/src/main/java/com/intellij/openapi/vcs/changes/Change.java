// Stand-in for the host platform: Change (com.intellij.openapi.vcs.changes), a file change between two revisions.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.FileStatus;
import org.jetbrains.annotations.Nullable;

public class Change {
  private final ContentRevision myBeforeRevision;
  private final ContentRevision myAfterRevision;
  private final FileStatus myFileStatus;

  public Change(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision) {
    this(beforeRevision, afterRevision, null);
  }

  public Change(@Nullable ContentRevision beforeRevision, @Nullable ContentRevision afterRevision, @Nullable FileStatus fileStatus) {
    myBeforeRevision = beforeRevision;
    myAfterRevision = afterRevision;
    // A null status always gives MODIFIED in this stub; the platform gives ADDED or DELETED when a
    // revision is missing.
    myFileStatus = fileStatus != null ? fileStatus : FileStatus.MODIFIED;
  }

  @Nullable
  public ContentRevision getBeforeRevision() {
    return myBeforeRevision;
  }

  @Nullable
  public ContentRevision getAfterRevision() {
    return myAfterRevision;
  }

  public FileStatus getFileStatus() {
    return myFileStatus;
  }
}
