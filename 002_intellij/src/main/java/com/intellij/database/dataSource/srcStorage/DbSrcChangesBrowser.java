/*
 * Shows in a scrolling list every change held by two trackers, the project's and the one returned
 * for a null project, one line per change with its change list's name, file name and status. The
 * constructor adds a double-click handler and a listener on each tracker, then fills the list
 * once. Every tracker report triggers a full rebuild that clears the model and reads all change
 * lists of both trackers again. The panel is registered as a child of the project and passes
 * itself as the parent disposable of both listeners.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the changed database source files of a project and of the global data sources, one line per
 * change with its data source name. The list is rebuilt whenever the tracker reports changes, and a
 * double click opens the local file.
 */
public class DbSrcChangesBrowser extends JPanel implements Disposable {
  private final Project myProject;
  private final DefaultListModel<Item> myModel = new DefaultListModel<>();
  private final JBList<Item> myList = new JBList<>();

  public DbSrcChangesBrowser(@NotNull Project project) {
    super(new BorderLayout());
    myProject = project;
    myList.setModel(myModel);
    add(ScrollPaneFactory.createScrollPane(myList), BorderLayout.CENTER);
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Only a double click opens a file; a single click just changes the selection.
        if (e.getClickCount() != 2) return;
        Item item = myList.getSelectedValue();
        // With no selection, or a change that has no after revision, there is no file and nothing
        // is opened.
        VirtualFile file = item == null ? null : item.getFile();
        if (file != null) new OpenFileDescriptor(myProject, file).navigate(true);
      }
    });
    // Disposing the project disposes this panel as well.
    Disposer.register(project, this);
    // Trackers may report from any thread; the list is rebuilt on the event thread.
    DbSrcChangesTracker.getInstance(project).addListener(tracker -> UIUtil.invokeLaterIfNeeded(this::rebuild), this);
    // This is the same tracker that rebuild reads as its second source.
    DbSrcChangesTracker.getInstance(null).addListener(tracker -> UIUtil.invokeLaterIfNeeded(this::rebuild), this);
    rebuild();
  }

  private void rebuild() {
    myModel.clear();
    // Both trackers are read on each rebuild, so a report from either one refreshes the entries of
    // both; project entries come first.
    for (DbSrcChangesTracker tracker : new DbSrcChangesTracker[]{DbSrcChangesTracker.getInstance(myProject), DbSrcChangesTracker.getInstance(null)}) {
      for (DbSrcChangesTracker.DbSrcChangeList list : tracker.getChangeLists()) {
        for (Change change : list.getChanges()) {
          myModel.addElement(new Item(list.getName(), change));
        }
      }
    }
  }

  @Override
  public void dispose() {
    myModel.clear();
  }

  private static final class Item {
    private final String myDataSourceName;
    private final Change myChange;

    Item(@NotNull String dataSourceName, @NotNull Change change) {
      myDataSourceName = dataSourceName;
      myChange = change;
    }

    VirtualFile getFile() {
      // The cast expects every after revision to be a DbContentRevision; any other revision type
      // throws ClassCastException here and in toString.
      DbSrcChangesTracker.DbContentRevision after = (DbSrcChangesTracker.DbContentRevision)myChange.getAfterRevision();
      return after == null ? null : after.getVirtualFile();
    }

    @Override
    public String toString() {
      VirtualFile file = getFile();
      // A change in list "mydb" to file query.sql gives "mydb: query.sql (Modified)"; a change
      // with no file shows "?" in place of the name.
      return myDataSourceName + ": " + (file == null ? "?" : file.getName()) + " (" + myChange.getFileStatus().getText() + ")";
    }
  }
}
