/*
 * Defines callbacks for the lifecycle of a data request, plus ready-made implementations of them.
 * The callbacks cover messages, request start and finish, update counts, fetch blocks, transaction
 * completion, and job submission and finish. Wrapper forwards each event to a delegate only when
 * the request's owner passes its accepts check. Adapter gives empty defaults, and PrintingAdapter
 * turns print, warn and error into line-by-line output through its rawPrint and rawDecorateLine
 * hooks. ConsoleLogger sends that output to a console view, and BusyCounter tracks how many jobs
 * are still running.
 */
package com.intellij.database.datagrid;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataAuditor {
  void print(@NotNull DataRequest.Context cx, @Nullable String message);

  void warn(@NotNull DataRequest.Context cx, @Nullable String message);

  void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable);

  void requestStarted(@NotNull DataRequest.Context cx);

  void updateCountReceived(@NotNull DataRequest.Context cx, int updates);

  void fetchStarted(@NotNull DataRequest.Context cx, int fetchBlockIdx);

  void fetchFinished(@NotNull DataRequest.Context cx, int fetchBlockIdx, int rowsRead);

  void requestFinished(@NotNull DataRequest.Context cx);

  void txCompleted(@NotNull DataRequest.Context cx, boolean commit);

  void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer);

  void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer);

  /**
   * Filters events by request owner before passing them on; with the default accepts every event
   * reaches the delegate unchanged.
   */
  class Wrapper implements DataAuditor {
    public final DataAuditor delegate;

    public Wrapper(DataAuditor delegate) {
      this.delegate = delegate;
    }

    /**
     * Always true here; override it to limit forwarding to chosen owners.
     */
    public boolean accepts(DataRequest.Owner owner) {
      return true;
    }

    /**
     * Context events find their owner through cx.request.owner, so they use the same owner check
     * as job events.
     */
    protected boolean accepts(DataRequest.Context cx) {
      return accepts(cx.request.owner);
    }

    @Override
    public void print(@NotNull DataRequest.Context cx, @Nullable String message) {
      if (accepts(cx)) delegate.print(cx, message);
    }

    @Override
    public void warn(@NotNull DataRequest.Context cx, @Nullable String message) {
      if (accepts(cx)) delegate.warn(cx, message);
    }

    @Override
    public void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable) {
      if (accepts(cx)) delegate.error(cx, message, throwable);
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context cx) {
      if (accepts(cx)) delegate.requestStarted(cx);
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context cx, int updates) {
      if (accepts(cx)) delegate.updateCountReceived(cx, updates);
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context cx, int fetchBlockIdx) {
      if (accepts(cx)) delegate.fetchStarted(cx, fetchBlockIdx);
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context cx, int fetchBlockIdx, int rowsRead) {
      if (accepts(cx)) delegate.fetchFinished(cx, fetchBlockIdx, rowsRead);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context cx) {
      if (accepts(cx)) delegate.requestFinished(cx);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context cx, boolean commit) {
      if (accepts(cx)) delegate.txCompleted(cx, commit);
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      // Job events carry no context, so the owner is read from the request itself.
      if (accepts(request.owner)) delegate.jobSubmitted(request, producer);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (accepts(request.owner)) delegate.jobFinished(request, producer);
    }
  }

  /**
   * Every method is empty, so a subclass overrides only the events it cares about.
   */
  abstract class Adapter implements DataAuditor {
    @Override
    public void print(@NotNull DataRequest.Context cx, @Nullable String message) {
    }

    @Override
    public void warn(@NotNull DataRequest.Context cx, @Nullable String message) {
    }

    @Override
    public void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable) {
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context cx) {
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context cx, int updates) {
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context cx, int fetchBlockIdx) {
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context cx, int fetchBlockIdx, int rowsRead) {
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context cx) {
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context cx, boolean commit) {
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }
  }

  /**
   * Only print, warn and error produce output; other events stay empty, as in Adapter. rawPrint is
   * empty too, so nothing appears until a subclass overrides it.
   */
  class PrintingAdapter extends Adapter {
    public void rawPrint(@NotNull String s, @NotNull ConsoleViewContentType output) {
    }

    @NotNull
    public String rawDecorateLine(@NotNull String s, @NotNull ConsoleViewContentType output) {
      return s;
    }

    @Override
    public void print(@NotNull DataRequest.Context cx, @Nullable String message) {
      print(message);
    }

    @Override
    public void warn(@NotNull DataRequest.Context cx, @Nullable String message) {
      // Warnings are written as system output rather than error output.
      println(message, ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    @Override
    public void error(@NotNull DataRequest.Context cx, @Nullable String message, @Nullable Throwable throwable) {
      error(message, throwable);
    }

    public void print(String message) {
      println(message, ConsoleViewContentType.NORMAL_OUTPUT);
    }

    /**
     * The message and the throwable are each optional; if both are null, nothing is printed.
     */
    public void error(String message, Throwable throwable) {
      if (message != null) println(message, ConsoleViewContentType.ERROR_OUTPUT);
      if (throwable != null) printError(throwable);
    }

    public void printError(Throwable throwable) {
      // The stack trace text goes back through error with a null throwable. It therefore prints as
      // ERROR_OUTPUT lines without calling printError again.
      error(ExceptionUtil.getUserStackTrace(throwable, AbstractQueryLanguageConsole.LOG), null);
    }

    /**
     * An empty or blank message prints only a line break. Otherwise each line is decorated and
     * printed separately, so every line gets its own prefix. For "a\nb" the output is
     * decorate("a"), "\n", decorate("b"), "\n".
     */
    public void println(String message, ConsoleViewContentType output) {
      if (StringUtil.isEmptyOrSpaces(message)) {
        newLine();
      }
      else {
        for (String s : StringUtil.splitByLines(message)) {
          rawPrint(rawDecorateLine(s, output), output);
          newLine();
        }
      }
    }

    /**
     * Line breaks always use NORMAL_OUTPUT and skip rawDecorateLine, so they carry no prefix.
     */
    public void newLine() {
      rawPrint("\n", ConsoleViewContentType.NORMAL_OUTPUT);
    }
  }

  class ConsoleLogger extends PrintingAdapter {
    /**
     * Receives all output from rawPrint.
     */
    public final ConsoleView consoleView;

    public ConsoleLogger(ConsoleView consoleView) {
      this.consoleView = consoleView;
    }

    @Override
    public void rawPrint(@NotNull String s, @NotNull ConsoleViewContentType output) {
      consoleView.print(s, output);
    }

    // every line except user input is prefixed with the current time
    @NotNull
    @Override
    public String rawDecorateLine(@NotNull String s, @NotNull ConsoleViewContentType output) {
      return output != ConsoleViewContentType.USER_INPUT ? DataSourceUiUtil.currentTime() + s : s;
    }

    public void scrollToEnd() {
      // Scrolling applies only to ConsoleViewImpl; other views are left as they are. The call is
      // deferred through DbUIUtil.invokeLater rather than run at once.
      if (consoleView instanceof ConsoleViewImpl) {
        DbUIUtil.invokeLater(() -> ((ConsoleViewImpl)consoleView).scrollToEnd());
      }
    }
  }

  /**
   * Counts jobs that have been submitted but not yet finished for one owner.
   */
  class BusyCounter extends Adapter {
    /**
     * AtomicInteger keeps increments and decrements consistent if job events arrive from several
     * threads.
     */
    private final AtomicInteger count = new AtomicInteger();

    public BusyCounter(DataRequest.OwnerEx owner) {
      // Registering in the constructor means creating the counter is enough to start counting.
      owner.getMessageBus().addAuditor(this);
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      // The local shadows the field. update receives the new value, so the first submit passes 1
      // and its finish passes 0.
      int count = this.count.incrementAndGet();
      update(count);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      int count = this.count.decrementAndGet();
      update(count);
    }

    public int getCount() {
      return count.intValue();
    }

    /**
     * An empty hook that subclasses override to react to each change in the running count.
     */
    protected void update(int current) {
    }
  }
}
