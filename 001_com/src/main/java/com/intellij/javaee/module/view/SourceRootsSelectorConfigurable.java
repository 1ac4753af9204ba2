/*
 * Shows one checkbox per source root URL of the facet's module and compares the checked set with a
 * configuration list that the subclass supplies. reset syncs the checkboxes with the current
 * roots, runs the updateOccupiedRootsList hook, and then checks each root found in the
 * configuration. isModified reports any difference between that configuration and
 * getConfiguredRoots, and subclasses can react to single clicks through onCheckboxActionPerformed.
 */
package com.intellij.javaee.module.view;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

public abstract class SourceRootsSelectorConfigurable implements UnnamedConfigurable {
  private final JPanel myMainPanel;
  private final JPanel myCheckBoxesPanel;
  private final FacetEditorContext myContext;
  /**
   * Keyed by root URL; insertion order keeps getConfiguredRoots in the order the checkboxes were
   * added.
   */
  protected final Map<String, JCheckBox> myUrl2CheckBox = new LinkedHashMap<String, JCheckBox>();

  public SourceRootsSelectorConfigurable(FacetEditorContext context, final String title) {
    myContext = context;
    myMainPanel = new JPanel(new BorderLayout());
    myMainPanel.setBorder(IdeBorderFactory.createTitledBorder(title, false));
    myCheckBoxesPanel = new JPanel(new VerticalFlowLayout());
    myCheckBoxesPanel.setBackground(UIUtil.getListBackground());
    // The vertical scrollbar is always shown; the horizontal one appears only when a path is too
    // wide.
    myMainPanel.add(ScrollPaneFactory.createScrollPane(myCheckBoxesPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                                       ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
  }

  public JComponent createComponent() {
    return myMainPanel;
  }

  public void disposeUIResources() {
  }

  public boolean isModified() {
    // Compares the lists as collections of equal elements, so a difference in order alone does not
    // count as a change.
    return !Comparing.haveEqualElements(getSourceRootsConfiguration(), getConfiguredRoots());
  }

  protected abstract List<String> getSourceRootsConfiguration();

  protected List<String> getConfiguredRoots() {
    final ArrayList<String> roots = new ArrayList<String>();
    for (Iterator<Map.Entry<String, JCheckBox>> iterator = myUrl2CheckBox.entrySet().iterator(); iterator.hasNext();) {
      final Map.Entry<String, JCheckBox> entry = iterator.next();
      final JCheckBox checkBox = entry.getValue();
      if (checkBox.isSelected()) {
        roots.add(entry.getKey());
      }
    }
    return roots;
  }

  public void reset() {
    updateRootsList();
    updateOccupiedRootsList();
    // Copied into a set for lookups; a configured root that has no checkbox is ignored.
    Set<String> roots = new HashSet<String>(getSourceRootsConfiguration());
    for (Iterator<Map.Entry<String, JCheckBox>> iterator = myUrl2CheckBox.entrySet().iterator(); iterator.hasNext();) {
      final Map.Entry<String, JCheckBox> entry = iterator.next();
      final JCheckBox checkBox = entry.getValue();
      checkBox.setSelected(roots.contains(entry.getKey()));
    }
    final Dimension oldPreferredSize = myMainPanel.getPreferredSize();
    // Caps the preferred height at 200. Once set, this fixed size is what later calls read back,
    // so the height cannot grow past its first capped value.
    myMainPanel.setPreferredSize(new Dimension(oldPreferredSize.width, Math.min(oldPreferredSize.height, 200)));
  }

  protected void updateOccupiedRootsList() {
  }

  /**
   * Adds a checkbox for each new URL and removes those whose URL is no longer a source root; the
   * panel is laid out again only if something changed.
   */
  protected void updateRootsList() {
    String[] urls = myContext.getRootModel().getSourceRootUrls(false);
    // Starts with every known URL; whatever is still in the set after the loop has disappeared
    // from the module.
    Set<String> toRemove = new HashSet<String>(myUrl2CheckBox.keySet());
    boolean changed = false;
    for (int i = 0; i < urls.length; i++) {
      String url = urls[i];
      toRemove.remove(url);
      if (!myUrl2CheckBox.containsKey(url)) {
        JCheckBox checkBox = createCheckBox(url);
        myUrl2CheckBox.put(url, checkBox);
        myCheckBoxesPanel.add(checkBox);
        changed = true;
      }
    }
    Iterator<String> iterator = toRemove.iterator();
    while (iterator.hasNext()) {
      changed = true;
      String url = iterator.next();
      JCheckBox checkBox = myUrl2CheckBox.remove(url);
      myCheckBoxesPanel.remove(checkBox);
    }

    if (changed) {
      myCheckBoxesPanel.revalidate();
      myCheckBoxesPanel.repaint();
    }
  }

  private JCheckBox createCheckBox(final String url) {
    // Shows the URL as a local path using the platform's separator style.
    final String path = FileUtil.toSystemDependentName(VfsUtil.urlToPath(url));
    final JCheckBox checkBox = new JCheckBox(path);
    checkBox.setOpaque(false);
    checkBox.addActionListener(
      new ActionListener() {
        public void actionPerformed(final ActionEvent event) {
          onCheckboxActionPerformed(checkBox, url);
        }
      }
    );
    return checkBox;
  }

  protected void onCheckboxActionPerformed(final JCheckBox checkBox, final String url) {
  }
}
