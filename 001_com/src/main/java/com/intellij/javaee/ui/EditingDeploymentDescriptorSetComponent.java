/*
 * Keeps a working list of descriptor infos taken from the configuration. addDescriptor and
 * removeDescriptor change only that list, ask the owner to schedule a file creation or deletion,
 * set the modified flag, and refresh the table once createComponent has built it. The table model
 * reads the list directly, and applyChanges hands the list to the configuration and clears the
 * flag.
 */
package com.intellij.javaee.ui;

import com.intellij.util.descriptors.*;
import org.jetbrains.annotations.NotNull;

import javax.swing.*;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the descriptors of a facet: a table of descriptor kind and location, with buttons to add a missing kind (created
 * under the default parent directory) and to remove one. Changes reach the facet's configuration on applyChanges.
 */
public class EditingDeploymentDescriptorSetComponent {
  private final DeploymentDescriptorsOwnerBase myOwner;
  private final ConfigFileInfoSet myConfiguration;
  private final ConfigFileMetaDataProvider myMetaDataProvider;
  private final File myDefaultParent;
  private final List<ConfigFileInfo> myInfos = new ArrayList<ConfigFileInfo>();
  /**
   * Also set by additions made in the constructor, so a new facet that received required
   * descriptors starts out modified.
   */
  private boolean myModified;
  /**
   * Null until createComponent runs; add and remove fire the model change only when it exists.
   */
  private JTable myTable;

  public EditingDeploymentDescriptorSetComponent(@NotNull DeploymentDescriptorsOwnerBase owner, @NotNull ConfigFileInfoSet configuration,
                                                 @NotNull ConfigFileMetaDataProvider metaDataProvider, @NotNull File defaultParent, boolean isNew) {
    myOwner = owner;
    myConfiguration = configuration;
    myMetaDataProvider = metaDataProvider;
    myDefaultParent = defaultParent;
    for (ConfigFileInfo info : configuration.getConfigFileInfos()) myInfos.add(info);
    if (isNew) {
      for (ConfigFileMetaData metaData : metaDataProvider.getMetaData()) {
        // Each required kind with no info yet gets one at its default version; e.g. with two
        // required kinds, one already listed, one descriptor is added.
        if (!metaData.isOptional() && find(metaData) == null) addDescriptor(metaData, metaData.getDefaultVersion());
      }
    }
  }

  private ConfigFileInfo find(ConfigFileMetaData metaData) {
    for (ConfigFileInfo info : myInfos) {
      // Compares metadata by identity, so only the first info of a kind is returned, and null when
      // the kind is absent.
      if (info.getMetaData() == metaData) return info;
    }
    return null;
  }

  /** Adds a descriptor of the kind at its default place (created when the changes are saved). */
  public void addDescriptor(@NotNull ConfigFileMetaData metaData, ConfigFileVersion version) {
    final String url = myOwner.getDefaultUrl(myDefaultParent, metaData);
    myInfos.add(new ConfigFileInfo(metaData, url));
    // With a null version the info is listed, but no file creation is scheduled.
    if (version != null) myOwner.scheduleCreation(url, version);
    myModified = true;
    if (myTable != null) ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
  }

  public void removeDescriptor(@NotNull ConfigFileInfo info) {
    // An info not in the list changes nothing: no deletion is scheduled and the flag stays as it
    // was.
    if (myInfos.remove(info)) {
      myOwner.scheduleDeletion(info.getUrl());
      myModified = true;
      if (myTable != null) ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
    }
  }

  public JComponent createComponent() {
    myTable = new JTable(new AbstractTableModel() {
      public int getRowCount() {
        return myInfos.size();
      }

      public int getColumnCount() {
        return 2;
      }

      public String getColumnName(int column) {
        return column == 0 ? "Type" : "Path";
      }

      public Object getValueAt(int row, int column) {
        final ConfigFileInfo info = myInfos.get(row);
        return column == 0 ? info.getMetaData().getTitle() : info.getUrl();
      }
    });
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    final JButton add = new JButton("Add...");
    // Adds the first kind, in provider order, that has no info yet; once every kind is listed the
    // button does nothing.
    add.addActionListener(e -> {
      for (ConfigFileMetaData metaData : myMetaDataProvider.getMetaData()) {
        if (find(metaData) == null) {
          addDescriptor(metaData, metaData.getDefaultVersion());
          return;
        }
      }
    });
    final JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      final int row = myTable.getSelectedRow();
      // Row -1 means no selection; the view row is used directly as a list index, which holds
      // because no sorter is set on the table.
      if (row >= 0) removeDescriptor(myInfos.get(row));
    });
    buttons.add(add);
    buttons.add(remove);
    final JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(myTable), BorderLayout.CENTER);
    panel.add(buttons, BorderLayout.SOUTH);
    return panel;
  }

  public boolean isModified() {
    return myModified;
  }

  public void applyChanges() {
    myConfiguration.setConfigFileInfos(myInfos);
    myModified = false;
  }
}
