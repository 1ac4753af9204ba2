package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.model.DasObject;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.model.basic.BasicModMateNamespace;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.LoaderContext;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.regex.Pattern;

/**
 * Data source helpers shared by the UI and the sync code: starting synchronizations, hiding and
 * showing namespaces, the object filter, the info line of a connection and small UI pieces.
 */
public final class DataSourceUiUtil {
  public static final Logger LOG = Logger.getInstance(DataSourceUiUtil.class);

  private DataSourceUiUtil() {
  }

  // ---- synchronization ----

  /** Starts a refresh of everything the data source shows; it merges with a queued one. */
  @Nullable
  public static CompletionStage<DataSourceSyncManager.SyncResult> performAutoSyncTask(@NotNull Project project,
                                                                                      @NotNull LocalDataSource dataSource) {
    return performAutoSyncTask(LoaderContext.loadAll(project, dataSource));
  }

  /** Starts a background refresh: a running one goes on, a queued one is merged into this one. */
  @Nullable
  public static CompletionStage<DataSourceSyncManager.SyncResult> performAutoSyncTask(@NotNull LoaderContext context) {
    // This returns null when tryPerform starts nothing. Callers such as setNamespacesVisible
    // ignore the stage.
    return DataSourceSyncManager.getInstance().tryPerform(context, false, true);
  }

  /**
   * Starts a refresh the user asked for: a running one is stopped and merged into this one; the
   * errors are reported when it is over.
   */
  @Nullable
  public static CompletionStage<DataSourceSyncManager.SyncResult> performManualSyncTask(@NotNull LoaderContext context) {
    CompletionStage<DataSourceSyncManager.SyncResult> result = DataSourceSyncManager.getInstance().tryPerform(context, true, true);
    // When null, nothing was started, and nothing will be reported.
    if (result != null) {
      result.whenComplete((r, e) -> {
        // When refreshes were merged, r carries the context of the task that actually ran. Errors
        // are read from that context's handler. Without a result, the caller's context is used.
        ErrorHandler errorHandler = r == null ? context.getErrorHandler() : r.task.context.getErrorHandler();
        // A cancelled refresh is not an error. Any other exception joins the handler's errors, so
        // one notification covers both.
        if (e != null && !AsyncUtil.isCancellation(e)) {
          errorHandler.addError(e.getMessage(), e);
        }
        // The notification is shown once, after completion, and only when there were errors. It
        // runs on whichever thread completes the stage.
        if (errorHandler.hasErrors()) {
          showNotification(context.getProject(), "Synchronization of " + context.getDataSource().getName() + " failed",
                           errorHandler.getSummary(), true);
        }
      });
    }
    return result;
  }

  /** The context that refreshes what a connection (console, script run) works in. */
  @NotNull
  public static LoaderContext getConnectionContext(@NotNull Project project,
                                                   @NotNull LocalDataSource dataSource,
                                                   @Nullable ObjectPath current) {
    LoaderContext context = new LoaderContext(project, dataSource);
    // Without a current object all schemas are loaded; otherwise only the path the connection
    // works in is loaded.
    return current == null ? context.includeAllSchemas() : context.include(current);
  }

  /** The dekaf RDBMS the introspector of the family uses, or null for an unknown family. */
  @Nullable
  public static Rdbms getRdbmsForIntrospection(@Nullable DatabaseFamilyId familyId) {
    return familyId == null ? null : GenericIntrospectorLegacyModelUtils.findRdbms(familyId);
  }

  // ---- namespaces ----

  public static void setNamespacesVisible(@NotNull DbDataSource dataSource,
                                          @NotNull Collection<? extends BasicNamespace> namespaces,
                                          boolean visible) {
    LocalDataSource localDataSource = DbImplUtil.getMaybeLocalDataSource(dataSource);
    // Only local data sources have a model and a scope to change; others are ignored.
    if (localDataSource == null) return;
    setNamespacesVisible(dataSource.getProject(), localDataSource, namespaces, visible);
  }

  /**
   * Shows or hides namespaces: the model marks them, the introspection scope follows the model.
   * Namespaces that become visible are loaded.
   */
  public static void setNamespacesVisible(@NotNull Project project,
                                          @NotNull LocalDataSource dataSource,
                                          @NotNull Collection<? extends BasicNamespace> namespaces,
                                          boolean visible) {
    BasicModModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
    // Another kind of model or an empty selection changes nothing and starts no refresh.
    if (model == null || namespaces.isEmpty()) return;
    model.modify(BasicModRoot.class, root -> {
      for (BasicNamespace namespace : namespaces) {
        // Only BasicModMateNamespace can be marked; other namespaces are skipped.
        if (namespace instanceof BasicModMateNamespace) ((BasicModMateNamespace)namespace).setVisible(visible);
      }
    });
    // shown ones are added to the patterns the scope already has; hiding rebuilds it from the model
    dataSource.setIntrospectionScope(DatabaseModelLoader.updateIntrospectionScope(model, dataSource.getIntrospectionScope(), visible));
    // Hiding starts no refresh.
    if (visible) {
      LoaderContext context = new LoaderContext(project, dataSource);
      for (BasicNamespace namespace : namespaces) {
        // Only the shown namespaces are loaded, not the whole data source.
        context.includeNamespace(namespace);
      }
      performAutoSyncTask(context);
    }
  }

  /** A popup with the hidden namespaces of the data source; the chosen one is shown. */
  @NotNull
  public static ListPopup buildHiddenNamespacesPopup(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    List<BasicNamespace> hidden = new ArrayList<>();
    BasicModModel model = ObjectUtils.tryCast(dataSource.getModel(), BasicModModel.class);
    if (model != null) {
      // the plain traverser skips hidden namespaces; this one walks them too
      for (BasicNamespace namespace : model.traverser(true).filter(BasicNamespace.class)) {
        if (!namespace.isVisible()) hidden.add(namespace);
      }
    }
    // With no hidden namespaces, the popup has no entries.
    BaseListPopupStep<BasicNamespace> step = new BaseListPopupStep<BasicNamespace>("Show Schemas", hidden.toArray(new BasicNamespace[0])) {
      @Override
      public String getTextFor(BasicNamespace value) {
        return value.getName();
      }

      @Override
      public PopupStep onChosen(BasicNamespace selectedValue, boolean finalChoice) {
        // This goes through setNamespacesVisible, so the scope is updated and the namespace is
        // loaded as with any other showing.
        setNamespacesVisible(project, dataSource, ContainerUtil.newArrayList(selectedValue), true);
        return PopupStep.FINAL_CHOICE;
      }
    };
    return JBPopupFactory.getInstance().createListPopup(step);
  }

  /**
   * The object filter of the data source (its table pattern): whitespace separated regular
   * expressions matched against whole object names; a leading '-' excludes. An object passes when
   * no exclusion matches it and an inclusion does (or there are no inclusions).
   *
   * @throws java.util.regex.PatternSyntaxException for a malformed expression
   */
  @NotNull
  public static Condition<DasObject> buildObjectFilter(@NotNull DbDataSource dataSource) {
    DatabaseSystem delegate = dataSource.getDelegate();
    // Data sources that are not local have no pattern and let every object pass.
    return delegate instanceof LocalDataSource ? buildObjectFilter((LocalDataSource)delegate) : o -> true;
  }

  @NotNull
  public static Condition<DasObject> buildObjectFilter(@NotNull LocalDataSource dataSource) {
    String text = StringUtil.trim(dataSource.getTablePattern());
    // A blank pattern lets every object pass.
    if (StringUtil.isEmpty(text)) return o -> true;
    List<Pattern> include = new ArrayList<>();
    List<Pattern> exclude = new ArrayList<>();
    for (String item : text.split("\\s+")) {
      // A lone "-" would compile to an empty pattern that only matches empty names, so it is
      // dropped.
      if (item.isEmpty() || item.equals("-")) continue;
      // Patterns compile once, when the filter is built, so a bad expression throws here rather
      // than while filtering.
      if (item.startsWith("-")) exclude.add(Pattern.compile(item.substring(1)));
      else include.add(Pattern.compile(item));
    }
    return o -> {
      String name = o.getName();
      for (Pattern pattern : exclude) {
        // matches() needs the whole name, so "TAB.*" takes TABLE1 but not MYTABLE. Case matters
        // unless the pattern says (?i), and exclusions win over inclusions.
        if (pattern.matcher(name).matches()) return false;
      }
      // When only exclusions are given, everything they do not match passes.
      if (include.isEmpty()) return true;
      for (Pattern pattern : include) {
        if (pattern.matcher(name).matches()) return true;
      }
      return false;
    };
  }

  // ---- texts ----

  /** What the connection told about the server and the driver, one line each. */
  @NotNull
  public static String formatDataSourceInfoString(@NotNull LocalDataSource dataSource) {
    StringBuilder sb = new StringBuilder();
    String product = dataSource.getDatabaseProductName();
    // Each part is added only when the connection reported it; if nothing is known, the result is
    // empty.
    if (StringUtil.isNotEmpty(product)) {
      sb.append("DBMS: ").append(product);
      String version = dataSource.getDatabaseProductVersion();
      if (StringUtil.isNotEmpty(version)) sb.append(" (ver. ").append(version).append(")");
    }
    String driver = dataSource.getDriverName();
    if (StringUtil.isNotEmpty(driver)) {
      // The newline goes only between two lines, so a driver-only text has no leading break.
      if (sb.length() > 0) sb.append("\n");
      sb.append("Driver: ").append(driver);
      String version = dataSource.getDriverVersion();
      String jdbc = dataSource.getJDBCVersion();
      // This gives, for example, "Driver: name (ver. 1.2, JDBC4.2)". Either part alone drops the
      // comma, and with neither part there are no parentheses.
      if (StringUtil.isNotEmpty(version) || StringUtil.isNotEmpty(jdbc)) {
        sb.append(" (");
        if (StringUtil.isNotEmpty(version)) sb.append("ver. ").append(version);
        if (StringUtil.isNotEmpty(version) && StringUtil.isNotEmpty(jdbc)) sb.append(", ");
        if (StringUtil.isNotEmpty(jdbc)) sb.append("JDBC").append(jdbc);
        sb.append(")");
      }
    }
    return sb.toString();
  }

  /** True for SQL Server 2008 (major version 10) and later versions. */
  public static boolean isMsSql2008(@NotNull String productVersion) {
    // Only the leading digits count. "10.50.1600" gives 10, so true, and "9.00" gives 9, so false.
    // Text starting with a non-digit is false.
    int end = 0;
    String version = productVersion.trim();
    while (end < version.length() && Character.isDigit(version.charAt(end))) end++;
    if (end == 0) return false;
    // A digit run too long for an int falls back to 0, so false.
    return StringUtil.parseInt(version.substring(0, end), 0) >= 10;
  }

  /** The time of day, as the prefix of a console line: "[HH:mm:ss] ". */
  @NotNull
  public static String currentTime() {
    // A new SimpleDateFormat is made on each call because the class is not thread-safe. The time
    // is in the default time zone.
    return "[" + new SimpleDateFormat("HH:mm:ss").format(new Date()) + "] ";
  }

  /** The URL of an icon resource for HTML texts, or the path itself when there is no such resource. */
  @NotNull
  public static String getIconUrl(@NotNull String path) {
    URL url = DataSourceUiUtil.class.getResource(path);
    // getResource resolves the path relative to this class's package unless it starts with '/'.
    return url == null ? path : url.toExternalForm();
  }

  // ---- UI ----

  public static void showNotification(@Nullable Project project, @NotNull String title, @NotNull String content, boolean error) {
    DatabaseNotifications.DATABASE_VIEW_GROUP
      .createNotification(title, content, error ? NotificationType.ERROR : NotificationType.INFORMATION, null)
      .notify(project);
  }

  /**
   * Shows the error next to the point of the component until it is clicked (or, with
   * hideOnClickOutside, until the component is clicked).
   */
  public static void showErrorBalloon(@NotNull Throwable error, @NotNull JComponent component, @NotNull Point point,
                                      boolean hideOnClickOutside, boolean hideOnKeyOutside) {
    // A throwable without a message falls back to its toString(), which names its class.
    showErrorBalloon(StringUtil.notNullize(error.getMessage(), error.toString()), component, point, hideOnClickOutside,
                     hideOnKeyOutside);
  }

  public static void showErrorBalloon(@NotNull String error, @NotNull JComponent component, @NotNull Point point,
                                      boolean hideOnClickOutside, boolean hideOnKeyOutside) {
    // With no screen, or the component not showing, there is nowhere to anchor the balloon, so the
    // error is only logged.
    if (GraphicsEnvironment.isHeadless() || !component.isShowing()) {
      LOG.warn(error);
      return;
    }
    // The message is escaped before the HTML wrapper is added, so markup in it shows as text. Line
    // breaks become <br>.
    JLabel label = new JLabel("<html>" + StringUtil.escapeXml(error).replace("\n", "<br>") + "</html>");
    label.setOpaque(true);
    label.setBackground(new Color(0xF7D7D7));
    label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0xD05050)),
                                                       BorderFactory.createEmptyBorder(4, 6, 4, 6)));
    // The point is copied so the caller's point is not converted in place; the popup takes screen
    // coordinates.
    Point screen = new Point(point);
    SwingUtilities.convertPointToScreen(screen, component);
    Popup popup = PopupFactory.getSharedInstance().getPopup(component, label, screen.x, screen.y);
    // One listener serves both the label and the component, so a press on either hides the popup.
    MouseAdapter hide = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        popup.hide();
        // This is removed from the component so that later clicks there do nothing more. It is a
        // no-op when only the label had it.
        component.removeMouseListener(this);
      }
    };
    label.addMouseListener(hide);
    if (hideOnClickOutside) component.addMouseListener(hide);
    popup.show();
  }

  /** Runs the task in the background, also when a modal dialog is showing. */
  public static void runAsyncWithCorrectModality(@NotNull Task task) {
    // run() is called from a pooled thread, not the caller's, so the caller does not wait.
    ApplicationManager.getApplication().executeOnPooledThread(() -> ProgressManager.getInstance().run(task));
  }

  /** Runs the task here and now. */
  public static void runSynchronously(@NotNull Task task) {
    ProgressManager.getInstance().run(task);
  }

  /** The outcome of a connection test as shown under the connection settings. */
  public static final class Status {
    public final boolean success;
    @Nullable public final String text;

    private Status(boolean success, @Nullable String text) {
      this.success = success;
      this.text = text;
    }

    @NotNull
    public static Status successful(@Nullable String info) {
      return new Status(true, info);
    }

    @NotNull
    public static Status failed() {
      // There is no text, so the panel shows no tooltip.
      return new Status(false, null);
    }
  }

  /** Shows the last connection test status ("Successful" with the server info, or "Failed"). */
  public static class StatusPanel extends JPanel {
    private final JLabel myLabel = new JLabel();

    public StatusPanel() {
      super(new BorderLayout());
      add(myLabel, BorderLayout.CENTER);
      // The panel starts empty, the same as when no test has run.
      setStatus(null);
    }

    public void setStatus(@Nullable Status status) {
      // Null clears both the text and the tooltip.
      if (status == null) {
        myLabel.setText("");
        myLabel.setToolTipText(null);
        return;
      }
      myLabel.setForeground(status.success ? new Color(0x3C7A3C) : new Color(0xC03030));
      myLabel.setText(status.success ? "Successful" : "Failed");
      // An empty text gives no tooltip rather than an empty one.
      myLabel.setToolTipText(StringUtil.isEmpty(status.text) ? null : status.text);
    }

    @Nullable
    public String getStatusText() {
      // This is the label text: "" before any status, otherwise "Successful" or "Failed". It never
      // includes the server info.
      return myLabel.getText();
    }
  }
}
