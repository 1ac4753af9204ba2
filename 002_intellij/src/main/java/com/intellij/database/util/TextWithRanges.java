package com.intellij.database.util;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A text built from chunks, some of them read-only (e.g. generated DDL with parts the formatter
 * must keep as they are). {@link #toString()} gives the whole text, the chunks joined in order.
 */
public interface TextWithRanges {
  /**
   * In text order; the chunk texts joined together make the whole text.
   */
  @NotNull
  List<? extends Chunk> getChunks();

  interface Chunk {
    @NotNull
    CharSequence getText();

    /** True when the chunk must not be changed (it becomes a guarded block when formatting). */
    boolean readonly();
  }
}
