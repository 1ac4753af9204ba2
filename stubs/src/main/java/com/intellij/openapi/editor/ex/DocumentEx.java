// Stand-in for the host platform: a document with the extra state the editor keeps (its guarded blocks).
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public interface DocumentEx extends Document {
  @NotNull
  default List<RangeMarker> getGuardedBlocks() {
    List<RangeMarker> blocks = getUserData(GuardedBlocksKey.KEY);
    return blocks == null ? Collections.emptyList() : blocks;
  }
}
