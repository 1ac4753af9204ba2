/*
 * Static helpers for the database UI, mostly used from the event thread. They fill a data source
 * combo box, derive theme-aware colours, read mouse selection modifiers, append query text to a
 * console file and open it, and build notifications whose link opens a file on disk. They also
 * build a Run tool window console whose Rerun, Stop, close and dispose behaviour all read one
 * shared progress indicator reference. The three openInConsole overloads form a chain: element to
 * data source, then data source to console file, then file to document edit and editor.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.actions.CloseAction;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ShowFilePathAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.BooleanGetter;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.JBColor;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbUIUtil {

  private DbUIUtil() {}

  /**
   * JBColor takes the light-theme value first and the dark-theme value second.
   */
  public static final JBColor WARNING = new JBColor(0xE69500, 0x9D8202);

  public static void configureDataSourceComboBox(JComboBox combo,
                                                 Iterable<DbDataSource> items,
                                                 boolean withNullItem)
  {
    // Sorting works on this copy, so the caller's iterable is left in its own order.
    ArrayList<DbDataSource> elements = ContainerUtil.newArrayList(items);
    Collections.sort(elements, (o1, o2) -> Comparing.compare(StringUtil.toLowerCase(o1.getName()), StringUtil.toLowerCase(o2.getName())));
    // The null goes in after sorting so it always stays at index 0.
    if (withNullItem) elements.add(0, null);
    combo.setModel(new CollectionComboBoxModel<>(elements));
    combo.setRenderer(new ListCellRendererWrapper<DatabaseSystem>() {
      @Override
      public void customize(JList list, DatabaseSystem value, int index, boolean selected, boolean hasFocus) {
        // The renderer is typed for any DatabaseSystem, but only DbDataSource values get an icon.
        setIcon(value instanceof DbDataSource ? ((DbDataSource)value).getIcon() : null);
        String s = value == null ? "<none>" : value.getName();
        setText(StringUtil.notNullize(s));
      }
    });
    // Non-editable, so only the listed items can be selected.
    combo.setEditable(false);
  }

  /**
   * Runs the runnable at once when already on the event thread, otherwise queues it.
   */
  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    UIUtil.invokeLaterIfNeeded(runnable);
  }

  /**
   * Always queues, even when called from the event thread.
   */
  public static void invokeLater(@NotNull Runnable runnable) {
    SwingUtilities.invokeLater(runnable);
  }

  /**
   * Returns null for null. Otherwise the light variant darkens each channel by 16 and the dark
   * variant lightens it by 16, clamped to 0..255; e.g. (250, 10, 128) gives light (234, 0, 112)
   * and dark (255, 26, 144).
   */
  public static Color softHighlightOf(Color c) {
    if (c == null) return null;
    final int delta = 16;
    return new JBColor(new Color(Math.max(0, c.getRed() - delta), Math.max(0, c.getGreen() - delta), Math.max(0, c.getBlue() - delta)),
                       new Color(Math.min(255, c.getRed() + delta), Math.min(255, c.getGreen() + delta), Math.min(255, c.getBlue() + delta)));
  }

  /**
   * Shift held means the click extends a range.
   */
  public static boolean isIntervalModifierSet(@NotNull MouseEvent e) {
    int modifiersEx = e.getModifiersEx();
    return 0 != (modifiersEx & InputEvent.SHIFT_DOWN_MASK);
  }

  /**
   * Either Ctrl or Meta counts, so the same check works whichever of the two the platform uses for
   * toggling.
   */
  public static boolean isExclusiveModifierSet(@NotNull MouseEvent e) {
    int modifiersEx = e.getModifiersEx();
    return 0 != (modifiersEx & (InputEvent.META_DOWN_MASK | InputEvent.CTRL_DOWN_MASK));
  }

  /**
   * Returns null for a null element; otherwise it always creates a fresh console file for the
   * element's data source rather than reusing an open one.
   */
  @Nullable
  public static VirtualFile openInConsole(@Nullable DbElement element, @NotNull String text) {
    return element == null ? null : openInConsole(element.getDataSource(), element, text, false);
  }

  @Nullable
  public static VirtualFile openInConsole(@NotNull DbDataSource dataSource,
                                          @Nullable DbElement elementToResolveConsoleProperties,
                                          @NotNull String text,
                                          boolean selectOpenedConsole) {
    // Consoles exist only for local data sources; any other delegate yields null with nothing
    // opened.
    LocalDataSource localDataSource = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    if (localDataSource == null) {
      return null;
    }
    // True reuses the data source's existing console file, false creates a new one; either may
    // give null, which is passed on.
    VirtualFile file = selectOpenedConsole
                       ? DatabaseEditorHelper.getConsoleVirtualFile(localDataSource)
                       : DatabaseEditorHelper.createNewConsoleVirtualFile(localDataSource);
    if (file == null) {
      return null;
    }
    openInConsole(dataSource.getProject(), file, text, elementToResolveConsoleProperties);
    return file;
  }

  /**
   * Appends text to the end of the file's document, focuses its editor, then binds the console to
   * the nearest namespace found from listForSetting via DasUtil.getParentOfClass. Returns silently
   * when the file has no document.
   */
  public static void openInConsole(@NotNull final Project project,
                                   @NotNull final VirtualFile file,
                                   @NotNull final String text,
                                   @Nullable DasObject listForSetting) {
    Document doc = FileDocumentManager.getInstance().getDocument(file);
    if (doc == null) return;
    // Document changes need a write action; wrapping them in a named command also makes the
    // insertion a single undo step.
    ApplicationManager.getApplication().runWriteAction(() -> {
      CommandProcessor.getInstance().executeCommand(
        project, () -> {
          int offset = doc.getTextLength();
          // A newline separator is added only to non-empty documents; e.g. "SELECT 1" (length 8)
          // plus "SELECT 2" becomes "SELECT 1\nSELECT 2", while an empty document gets the text
          // unchanged.
          doc.insertString(offset, offset == 0 ? text : "\n" + text);
        }, "Open query in console", null);
    });
    FileEditorManager.getInstance(project).openFile(file, true);

    DatabaseEditorHelper.openConsoleForFile(project, DasUtil.getParentOfClass(listForSetting, DasNamespace.class, false), file);
  }

  @NotNull
  public static Notification createNotification(@NotNull DatabaseSystem system, @NotNull String content, @NotNull NotificationType type) {
    // Plain notification titled with the system name, with no hyperlink listener.
    return DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(system.getName(), content, type, null);
  }

  @NotNull
  public static Notification createFileLinkNotification(@NotNull Project project,
                                                        @NotNull DatabaseSystem system,
                                                        @NotNull String message,
                                                        @NotNull NotificationType type,
                                                        @NotNull String filePath) {
    // Same as the title overload, using the system name as the title.
    return createFileLinkNotification(project, system.getName(), message, type, filePath);
  }

  @NotNull
  public static Notification createFileLinkNotification(@NotNull Project project,
                                                        @NotNull String title,
                                                        @NotNull String message,
                                                        @NotNull NotificationType type,
                                                        @NotNull String filePath) {
    // The listener opens filePath when the link in the content is clicked.
    return DatabaseNotifications.DATABASE_VIEW_GROUP
      .createNotification(title, getContent(message, filePath), type, new FileNotificationListener(project, filePath));
  }

  @NotNull
  private static String getContent(@NotNull String message, @NotNull String filePath) {
    // A space separates message and link only when the message is non-empty; e.g. "Exported to"
    // and "/tmp/out.csv" give "Exported to " followed by a link reading "out.csv".
    return message + (StringUtil.isEmpty(message) ? "" : " ") + getLink(filePath);
  }

  @NotNull
  private static String getLink(@NotNull String filePath) {
    // Only the file name is shown; the href text is fixed, and the listener opens its stored path
    // whatever link was clicked.
    return String.format("<a href=\"Open file\">%s</a>", PathUtil.getFileName(filePath));
  }

  /**
   * Remembers the path and project so a later click can resolve and open the file.
   */
  private static class FileNotificationListener implements NotificationListener {
    private final String myPath;
    private final Project myProject;

    FileNotificationListener(@NotNull Project project, @NotNull String path) {
      myPath = path;
      myProject = project;
    }

    @Override
    public void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
      File file = new File(myPath);
      // Refreshing while looking up lets a file written after the last filesystem scan still be
      // found; when the lookup returns null the user gets a warning instead.
      VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
      if (virtualFile == null) {
        DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification(String.format("Can't access file: %s", myPath), NotificationType.WARNING).notify(myProject);
        return;
      }

      // Refreshes the found file so what is opened reflects the current disk state.
      VfsUtil.markDirtyAndRefresh(false, false, false, virtualFile);

      showFile(myProject, virtualFile);
    }

    /**
     * Directories go to the system file manager, files too large for IDE analysis are opened by
     * the system, and everything else opens in a focused editor.
     */
    private static void showFile(@NotNull Project project, @NotNull VirtualFile virtualFile) {
      if (virtualFile.isDirectory()) {
        ShowFilePathAction.openDirectory(VfsUtilCore.virtualToIoFile(virtualFile));
        return;
      }
      if (SingleRootFileViewProvider.isTooLargeForIntelligence(virtualFile)) {
        ShowFilePathAction.openFile(VfsUtilCore.virtualToIoFile(virtualFile));
        return;
      }

      FileEditorManager.getInstance(project).openEditor(new OpenFileDescriptor(project, virtualFile), true);
    }
  }

  /**
   * Creates a console in a new Run tab with a vertical toolbar on the left and returns it for
   * output. The caller stores the running task's indicator in indicatorRef; every action reads it
   * at the time of use, so it only counts as running while the indicator held there reports
   * running.
   */
  @NotNull
  public static ConsoleView addConsole(@NotNull Project project,
                                       @NotNull String name,
                                       @NotNull BooleanGetter canRerun,
                                       @NotNull Runnable rerunRunnable,
                                       @NotNull AtomicReference<ProgressIndicator> indicatorRef) {
    ConsoleView consoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project).getConsole();

    DefaultActionGroup leftToolbarActions = new DefaultActionGroup();
    JComponent consoleComponent = new JPanel(new BorderLayout());
    consoleComponent.add(consoleView.getComponent(), BorderLayout.CENTER);
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("RunnerToolbar", leftToolbarActions, false);
    toolbar.setTargetComponent(consoleView.getComponent());
    consoleComponent.add(toolbar.getComponent(), BorderLayout.WEST);
    // Reuse is refused while a task is running, so a new run cannot replace a tab whose work is
    // still in progress.
    RunContentDescriptor descriptor = new RunContentDescriptor(consoleView, null, consoleComponent, name) {
      @Override
      public boolean isContentReuseProhibited() {
        ProgressIndicator indicator = indicatorRef.get();
        return indicator != null && indicator.isRunning();
      }
    };
    // Disposing the console cancels a still-running task so it does not outlive its output view.
    Disposer.register(consoleView, new Disposable() {
      @Override
      public void dispose() {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) indicator.cancel();
      }
    });
    final Executor executor = DefaultRunExecutor.getRunExecutorInstance();

    // Rerun is enabled only when nothing is running and canRerun agrees; it clears old output
    // before starting.
    leftToolbarActions.add(new DumbAwareAction("Rerun", null, AllIcons.Actions.Rerun) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        boolean isRunning = indicator != null && indicator.isRunning();
        e.getPresentation().setEnabled(!isRunning && canRerun.get());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        consoleView.clear();
        rerunRunnable.run();
      }
    });
    // Stop is enabled only while the indicator reports running; it cancels that indicator.
    leftToolbarActions.add(new DumbAwareAction("Stop", null, AllIcons.Actions.Suspend) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        boolean isRunning = indicator != null && indicator.isRunning();
        e.getPresentation().setEnabled(isRunning);
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        ProgressIndicator indicator = indicatorRef.get();
        if (indicator != null && indicator.isRunning()) {
          indicator.cancel();
        }
      }
    });
    leftToolbarActions.addSeparator();
    // Adds the standard console actions from AbstractQueryLanguageConsole between the two
    // separators.
    AbstractQueryLanguageConsole.addLeftToolbarConsoleActions(leftToolbarActions, consoleView);
    leftToolbarActions.addSeparator();
    AnAction pinActiveTabAction = ActionManager.getInstance().getAction("PinActiveTab");
    leftToolbarActions.add(pinActiveTabAction);
    // Closing is tied to this descriptor, so it removes exactly this tab.
    leftToolbarActions.add(new CloseAction(executor, descriptor, project));

    // Shows the descriptor under the default Run executor, the same executor the close action
    // uses.
    ExecutionManager.getInstance(project).getContentManager().showRunContent(executor, descriptor);

    return consoleView;
  }
}
