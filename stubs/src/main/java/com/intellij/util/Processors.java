// Stand-in for the host platform: ready-made processors.
package com.intellij.util;

import com.intellij.openapi.progress.ProgressManager;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public final class Processors {
  private Processors() {
  }

  /** Adds every value to the collection; stops by the cancelled-operation exception when the operation is cancelled. */
  @NotNull
  public static <T> Processor<T> cancelableCollectProcessor(@NotNull Collection<T> collection) {
    return t -> {
      ProgressManager.checkCanceled();
      // A duplicate the collection refuses stops the walk here; the platform's processor keeps
      // going.
      return collection.add(t);
    };
  }
}
