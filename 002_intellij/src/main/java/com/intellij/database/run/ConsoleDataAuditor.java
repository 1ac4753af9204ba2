/*
 * Passes data-request events from the console's message bus on to the console. It tracks the
 * current transaction, refreshes the console when a request starts or finishes and when a
 * transaction completes, and sends messages to the history log and the status bar. It also tells
 * console requests when they start, finish or fail. On errors, and when the base class asks, it
 * brings the output tab forward or posts IDE and system notifications that link back to the
 * console.
 */
package com.intellij.database.run;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.DbUIUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.SystemNotifications;
import com.intellij.ui.content.Content;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;

import java.lang.ref.WeakReference;

import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleDataAuditor extends MeasuringDataAuditor {
  private final AbstractQueryLanguageConsole<?> myConsole;

  public ConsoleDataAuditor(AbstractQueryLanguageConsole<?> console) {
    myConsole = console;
    // The auditor registers itself here, so events reach it as soon as it is constructed.
    myConsole.getMessageBus().addAuditor(this);
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context context) {
    super.requestStarted(context);
    // The request's transaction marker becomes the console's current one; txCompleted resets it to
    // START_NEW, so the next request starts a new transaction.
    myConsole.setCurrentTx(context.txMarker);
    myConsole.updateConsoleOnRequestStarted(context);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onStarted();
    }
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context context) {
    super.requestFinished(context);
    myConsole.updateConsoleOnRequestFinished(context);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onFinished();
    }
  }

  @Override
  public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
    super.txCompleted(context, commit);
    myConsole.updateConsoleOnTxCompleted(context, commit);
    myConsole.setCurrentTx(DataRequest.START_NEW);
  }

  @Override
  public void print(@NotNull DataRequest.Context context, @Nullable String message) {
    // Null or empty messages are dropped before they reach either the log or the status bar.
    if (StringUtil.isEmpty(message)) return;

    myConsole.getHistoryLogger().print(context, message);
    StatusBar statusBar = WindowManager.getInstance().getStatusBar(myConsole.getProject());
    // getStatusBar can return null, and then only the history log shows the message.
    if (statusBar != null) {
      statusBar.setInfo(message, myConsole.getToolWindowId());
    }
  }

  @Override
  public void warn(@NotNull DataRequest.Context context, @Nullable String message) {
    // Warnings only go to the history log: they skip the status bar and, unlike errors, do not
    // bring the output forward.
    myConsole.getHistoryLogger().warn(context, message);
  }

  @Override
  public void error(@NotNull DataRequest.Context context, @Nullable final String message, @Nullable final Throwable th) {
    super.error(context, message, th);
    myConsole.getHistoryLogger().error(context, message, th);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onError(message, th);
    }
    // The true flag marks this as an error, which can force focus for a request that is not a
    // console request.
    bringAttentionToOutput(context, true);
  }

  @Override
  protected void bringAttentionToOutput(@NotNull final DataRequest.Context context, final boolean isError) {
    // The work runs later on the UI thread, so validity is checked again because the console may
    // be gone by then.
    DbUIUtil.invokeLaterIfNeeded(() -> {
      if (!myConsole.isValid()) return;
      final ConsoleDataRequest cr = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
      // Captured before showConsole runs, so the focus decision reflects visibility before this
      // event.
      boolean wasShowing = myConsole.getUi().getComponent().isShowing();
      final Consumer<Void> runnable = aVoid -> {
        if (!myConsole.isValid()) return;
        Content content = myConsole.getOutputContent();
        if (content != null) {
          myConsole.getUi().setBouncing(content, true);
          // Example: a console-request error while the console is showing only makes the tab
          // bounce, but a non-console error while it is showing also takes focus.
          boolean focus = !wasShowing || isError && cr == null;
          if (focus) {
            myConsole.getUi().selectAndFocus(content, false, false);
            myConsole.getHistoryLogger().scrollToEnd();
          }
        }
      };
      // the console is brought up only for the first or the last query of a console request
      if (cr != null && (cr.queryIndex == 0 || !cr.hasNext)) {
        // The runnable runs only after showConsole's result is done.
        myConsole.showConsole(true, false).done(runnable);
      }
      else {
        runnable.consume(null);
      }
    });
  }

  @Override
  protected void bringAttentionByNotification(@NotNull DataRequest.Context context) {
    boolean hasErrors = getStat(context).errorCount > 0;
    NotificationType type = hasErrors ? NotificationType.ERROR : NotificationType.INFORMATION;
    String query = context.getQuery();
    // A 70-character query is trimmed in the middle to 60 characters, and an empty query gives
    // "Request... finished!"; the empty href is handled by the listener below.
    String text = (query.isEmpty() ? "Request" : StringUtil.trimMiddle(query, 60)) + "... <a href=\"\">finished!</a>";
    fireBackToConsoleNotification(myConsole, type, text);
  }

  private static void fireBackToConsoleNotification(@NotNull final AbstractQueryLanguageConsole<?> console,
                                                    @NotNull NotificationType type,
                                                    @NotNull String text) {
    String title = console.getTitle();
    // The listener holds the console only weakly; if it has been collected, clicking the link
    // expires the notification.
    final WeakReference<AbstractQueryLanguageConsole> consoleRef = new WeakReference<AbstractQueryLanguageConsole>(console);
    DatabaseNotifications.DATABASE_LONG_RUNNING_GROUP.
      createNotification(title, text, type, new NotificationListener.Adapter() {
        @Override
        protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
          AbstractQueryLanguageConsole console = consoleRef.get();
          if (console != null) {
            console.showConsole(true, false);
          }
          else {
            notification.expire();
          }
        }
      }).notify(console.getProject());
    // A system-level notification is sent with the same title and text, keyed by this class's
    // simple name.
    SystemNotifications.getInstance().notify(ConsoleDataAuditor.class.getSimpleName(), title, text);
  }
}
