package com.intellij.database.remote.dbimport;

import gnu.trove.TIntLongHashMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A batch read from text: besides its line, each record knows the character offset it starts at,
 * and errors point there.
 */
public class OffsetBatchRecords extends BatchRecords {
  private final TIntLongHashMap myOffsets;

  /**
   * @param lines   record index to its line
   * @param offsets record index to its start offset
   */
  public OffsetBatchRecords(@NotNull List<Object[]> records, @NotNull TIntLongHashMap lines, @NotNull TIntLongHashMap offsets, double size) {
    // lines needs a key for each index from 0 to records.size() - 1; other keys are ignored.
    super(records, toArray(lines, records.size()), size);
    // The offsets map is kept as given, not copied.
    myOffsets = offsets;
  }

  private OffsetBatchRecords(@NotNull List<Object[]> records, long @NotNull [] lines, @NotNull TIntLongHashMap offsets, double size) {
    super(records, lines, size);
    myOffsets = offsets;
  }

  private static long @NotNull [] toArray(@NotNull TIntLongHashMap map, int count) {
    long[] result = new long[count];
    for (int i = 0; i < count; i++) result[i] = map.get(i);
    return result;
  }

  public long getOffset(int idx) {
    return myOffsets.get(idx);
  }

  @NotNull
  @Override
  public ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
    // The message carries both the 1-based line and the offset.
    return new OffsetRecord(e, getLineNumber(idx), getOffset(idx));
  }

  @NotNull
  @Override
  protected BatchRecords subBatch(@NotNull List<Object[]> records, int @NotNull [] indices, double batchSize) {
    long[] lines = new long[indices.length];
    // Offsets are re-keyed by position in the new batch, so index i there finds the offset of
    // indices[i] here.
    TIntLongHashMap offsets = new TIntLongHashMap();
    for (int i = 0; i < indices.length; i++) {
      lines[i] = getLineNumber(indices[i]);
      offsets.put(i, getOffset(indices[i]));
    }
    return new OffsetBatchRecords(records, lines, offsets, batchSize);
  }

  /**
   * An error at a character offset of the input.
   */
  public static class OffsetRecord extends ErrorRecord {
    private final long myOffset;

    public OffsetRecord(@NotNull Exception e, long line, long offset) {
      super(line, "line " + (line + 1) + ", offset " + offset + ": " + describe(e));
      myOffset = offset;
    }

    public long getOffset() {
      return myOffset;
    }
  }
}
