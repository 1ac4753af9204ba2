package com.intellij.javaee.module.view.web;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The web resource directories of a web facet as an editable table: each directory and the path it is deployed to.
 */
public class WebFacetWebRootsPanel {
  private final WebFacetImpl myFacet;
  private final boolean myRootsSaved;
  private final DefaultTableModel myModel;
  private final JTable myTable;

  /** rootsSaved: false when the facet's roots were just suggested, so they still have to be saved. */
  public WebFacetWebRootsPanel(Module module, WebFacetImpl facet, boolean rootsSaved) {
    myFacet = facet;
    myRootsSaved = rootsSaved;
    myModel = new DefaultTableModel(new Object[]{J2EEBundle.message("column.name.web.resource.directory"),
      J2EEBundle.message("column.name.web.resource.relative.path")}, 0);
    for (WebRoot root : facet.getWebRoots()) {
      myModel.addRow(new Object[]{VfsUtil.urlToPath(root.getDirectoryUrl()), root.getRelativePath()});
    }
    myTable = new JTable(myModel);
  }

  public JComponent getComponent() {
    return new JScrollPane(myTable);
  }

  public boolean isEditing() {
    return myTable.isEditing();
  }

  public boolean isModified() {
    // Suggested, unsaved roots always count as modified. Otherwise the rows are compared with the
    // facet's roots as lists, so order matters.
    return !myRootsSaved || !getRoots().equals(myFacet.getWebRoots());
  }

  /** Writes the rows to the facet's configuration as its web roots. */
  public void saveData() {
    List<WebRoot> roots = getRoots();
    WebFacetConfigurationImpl configuration = (WebFacetConfigurationImpl)myFacet.getConfiguration();
    // The roots are replaced, not merged: rows removed from the table disappear from the
    // configuration.
    configuration.getWebRoots().clear();
    for (WebRoot root : roots) configuration.addWebRoot(root.getDirectoryUrl(), root.getRelativePath());
  }

  /** Creates the web resource directories that do not exist yet. */
  public void createDirectories() {
    for (WebRoot root : myFacet.getWebRoots()) {
      // Only the facet's current roots are created, not unsaved rows; mkdirs also creates missing
      // parents.
      File directory = new File(VfsUtil.urlToPath(root.getDirectoryUrl()));
      if (!directory.exists()) directory.mkdirs();
    }
  }

  private List<WebRoot> getRoots() {
    List<WebRoot> roots = new ArrayList<WebRoot>();
    for (int row = 0; row < myModel.getRowCount(); row++) {
      Object path = myModel.getValueAt(row, 0);
      Object relative = myModel.getValueAt(row, 1);
      // Rows with an empty directory are dropped; only a null relative path becomes "/", an empty
      // one is kept.
      if (path == null || path.toString().isEmpty()) continue;
      roots.add(new WebRoot("file://" + path.toString().replace(File.separatorChar, '/'), relative == null ? "/" : relative.toString()));
    }
    return roots;
  }
}
