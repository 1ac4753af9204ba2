package com.intellij.database.remote.dbimport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A batch of records read for an import, with the input line of each record and the batch's size
 * (in the unit the reader measures progress in).
 */
public class BatchRecords implements Serializable {
  private final List<Object[]> myRecords;
  private final long[] myLines;
  private final double myBatchSize;

  /**
   * @param firstLine the line of the first record; the others follow it one per line
   */
  public BatchRecords(@NotNull List<Object[]> records, long firstLine, double batchSize) {
    this(records, lines(firstLine, records.size()), batchSize);
  }

  /**
   * lines needs an entry for every record index; the array is kept, not copied.
   */
  protected BatchRecords(@NotNull List<Object[]> records, long @NotNull [] lines, double batchSize) {
    // The list is copied so later changes to the caller's list do not reach the batch; the record
    // arrays themselves are shared.
    myRecords = Collections.unmodifiableList(new ArrayList<>(records));
    myLines = lines;
    myBatchSize = batchSize;
  }

  private static long @NotNull [] lines(long first, int count) {
    long[] lines = new long[count];
    for (int i = 0; i < count; i++) lines[i] = first + i;
    return lines;
  }

  @NotNull
  public List<Object[]> getRecords() {
    return myRecords;
  }

  /**
   * One line per record, so this is the record count, not the span of lines.
   */
  public int getLinesCount() {
    return myRecords.size();
  }

  public boolean isEmpty() {
    return myRecords.isEmpty();
  }

  public double getBatchSize() {
    return myBatchSize;
  }

  public long getLineNumber(int idx) {
    return myLines[idx];
  }

  /**
   * The error for the record at the index of this batch.
   */
  @NotNull
  public ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
    return new ErrorRecord(e, getLineNumber(idx));
  }

  /**
   * A builder of a batch made of some records of this one (e.g. those that converted), which keeps
   * their lines.
   */
  @NotNull
  public Builder builder() {
    return new Builder(this);
  }

  /**
   * The batch of the given records, which came from this batch's records at the indices.
   */
  @NotNull
  protected BatchRecords subBatch(@NotNull List<Object[]> records, int @NotNull [] indices, double batchSize) {
    long[] lines = new long[indices.length];
    for (int i = 0; i < indices.length; i++) lines[i] = myLines[indices[i]];
    return new BatchRecords(records, lines, batchSize);
  }

  public static class Builder {
    private final BatchRecords myOrigin;
    private final List<Object[]> myRecords = new ArrayList<>();
    private final List<Integer> myIndices = new ArrayList<>();
    private double mySize;

    protected Builder(@NotNull BatchRecords origin) {
      myOrigin = origin;
      // Starts as the origin's size; call size() when the kept records measure less.
      mySize = origin.myBatchSize;
    }

    /**
     * @param idx the index of the record in the batch the builder was made from
     */
    @NotNull
    public Builder record(@NotNull Object[] record, int idx) {
      // Records and indices stay paired: the n-th record takes the line of the n-th index.
      myRecords.add(record);
      myIndices.add(idx);
      return this;
    }

    @NotNull
    public Builder size(double size) {
      mySize = size;
      return this;
    }

    @NotNull
    public BatchRecords build() {
      return myOrigin.subBatch(myRecords, myIndices.stream().mapToInt(Integer::intValue).toArray(), mySize);
    }
  }
}
