package com.intellij.database.run;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.application.ApplicationManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the figures of each running request (time, rows, update counts, errors) and, when a
 * request ends, draws the user's attention: a request that ran long gets a notification, one whose
 * only result is in the output (update counts, errors) brings the output forward.
 * The figures of a request live from requestStarted to the end of requestFinished.
 */
public class MeasuringDataAuditor extends DataAuditor.Adapter {
  /** Requests running at least this long end with a notification. */
  public static final long LONG_REQUEST_MILLIS = TimeUnit.SECONDS.toMillis(10);

  /**
   * Keyed by request context; the concurrent map and the volatile fields let the figures be read
   * on a different thread from the one that updates them.
   */
  private final Map<DataRequest.Context, Stat> myStats = new ConcurrentHashMap<>();

  public static class Stat {
    public final long startTime;
    public volatile long finishTime;
    public volatile int errorCount;
    public volatile int updateCount;
    public volatile int rowCount;
    public volatile int resultSetCount;

    Stat(long startTime) {
      this.startTime = startTime;
    }

    /** Milliseconds from start to finish, or up to now while running. */
    public long getDuration() {
      // A finishTime of 0 means still running. For example, start 1000 and finish 13500 give 12500
      // ms, which counts as long.
      long end = finishTime == 0 ? System.currentTimeMillis() : finishTime;
      return end - startTime;
    }
  }

  /** The figures of the request; empty ones for a request this auditor has not seen start. */
  @NotNull
  public Stat getStat(@NotNull DataRequest.Context context) {
    Stat stat = myStats.get(context);
    // The fresh Stat is not stored, and its duration starts now, so it reads about 0 ms.
    return stat != null ? stat : new Stat(System.currentTimeMillis());
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context context) {
    myStats.put(context, new Stat(System.currentTimeMillis()));
  }

  @Override
  public void updateCountReceived(@NotNull DataRequest.Context context, int updates) {
    Stat stat = myStats.get(context);
    // Negative counts are skipped, so they never lower the total.
    if (stat != null && updates >= 0) stat.updateCount += updates;
  }

  @Override
  public void fetchStarted(@NotNull DataRequest.Context context, int fetchBlockIdx) {
    Stat stat = myStats.get(context);
    // block 0 opens a new result set, the others continue it
    if (stat != null && fetchBlockIdx == 0) stat.resultSetCount++;
  }

  @Override
  public void fetchFinished(@NotNull DataRequest.Context context, int fetchBlockIdx, int rowsRead) {
    Stat stat = myStats.get(context);
    // Blocks reporting zero or fewer rows add nothing.
    if (stat != null && rowsRead > 0) stat.rowCount += rowsRead;
  }

  @Override
  public void error(@NotNull DataRequest.Context context, @Nullable String message, @Nullable Throwable th) {
    Stat stat = myStats.get(context);
    if (stat != null) stat.errorCount++;
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context context) {
    Stat stat = myStats.get(context);
    // A request that was never seen starting, or one already finished, is ignored.
    if (stat == null) return;
    try {
      stat.finishTime = System.currentTimeMillis();
      // A long request gets only the notification, even when it produced only update counts. In
      // unit test mode the notification is skipped and the output check below runs instead.
      if (isLongRunning(stat) && !ApplicationManager.getApplication().isUnitTestMode()) {
        bringAttentionByNotification(context);
      }
      else if (stat.errorCount == 0 && stat.resultSetCount == 0 && stat.updateCount > 0) {
        // nothing goes to a grid: the update counts are in the output
        bringAttentionToOutput(context, false);
      }
    }
    finally {
      // The stat is removed even when an attention method throws, so finished requests never stay
      // in the map.
      myStats.remove(context);
    }
  }

  protected boolean isLongRunning(@NotNull Stat stat) {
    // Exactly LONG_REQUEST_MILLIS, 10000 ms, already counts as long.
    return stat.getDuration() >= LONG_REQUEST_MILLIS;
  }

  /** Shows the output of the request; isError for an error (the subclass may then take the focus). */
  protected void bringAttentionToOutput(@NotNull DataRequest.Context context, boolean isError) {
  }

  /** Tells the user that a long request has ended. */
  protected void bringAttentionByNotification(@NotNull DataRequest.Context context) {
  }
}
