/*
 * Shows a dialog in which the user picks an application server integration, then one of its
 * descriptor types, then a version of that descriptor. The constructor builds a map from each
 * integration to the descriptor metadata the filter accepts, and fills the server box from its
 * keys. Choosing a server runs appServerChanged, which refills the descriptor box from the map and
 * selects its first entry. Choosing a descriptor runs descriptorChanged, which refills the version
 * box. After the dialog closes, callers read the choice through getDescriptorMetaData and
 * getVersion; hasDescriptorsToCreate builds the same map to tell beforehand whether there is
 * anything to offer.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateAppServerDescriptorDialog extends DialogWrapper {
  private JPanel myMainPanel;
  private JComboBox myAppServerBox;
  private JComboBox myVersionBox;
  private JComboBox myDescriptorBox;
  /**
   * Holds only accepted metadata; an integration with no accepted descriptor has no key, so it
   * never shows up in the server box.
   */
  private final MultiValuesMap<AppServerIntegration, ConfigFileMetaData> myIntegration2MetaData;

  public interface DescriptorMetaDataFilter {
    boolean isSuitable(ConfigFileMetaData descriptor);
  }

  /**
   * The filter is called on every descriptor of every integration while the map is built, so it
   * must not be null.
   */
  public CreateAppServerDescriptorDialog(final Component parent,
                                         final AppServerDescriptorsMetaDataProvider metaDataProvider,
                                         @NotNull final DescriptorMetaDataFilter filter) {
    super(parent, true);
    // Must run first: it creates the panel and combo boxes that init, the renderers and the
    // listeners all use.
    $$$setupUI$$$();
    setTitle(J2EEBundle.message("dialog.title.create.appserver.specific.descriptor"));
    // init builds the dialog around createCenterPanel, which returns the panel made above.
    init();
    myIntegration2MetaData = createIntegration2MetadatasMap(metaDataProvider, filter);

    myAppServerBox.setRenderer(new ListCellRendererWrapper() {
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        // A null value, as in an empty box, is shown with null text instead of failing the cast.
        final String name = value != null ? ((AppServerIntegration)value).getPresentableName() : null;
        setText(name);
      }
    });

    myDescriptorBox.setRenderer(new ListCellRendererWrapper() {
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        final String title = value != null ? ((ConfigFileMetaData)value).getTitle() : null;
        setText(title);
      }
    });

    myVersionBox.setRenderer(new ListCellRendererWrapper() {
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        final String name = value != null ? ((ConfigFileVersion)value).getName() : null;
        setText(name);
      }
    });

    for (AppServerIntegration integration : myIntegration2MetaData.keySet()) {
      myAppServerBox.addItem(integration);
    }

    myAppServerBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        appServerChanged();
      }
    });

    myDescriptorBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        descriptorChanged();
      }
    });
    // Runs after both listeners are registered, so the chosen server cascades into the descriptor
    // and version boxes.
    selectFirstItem(myAppServerBox);
    // Runs after the cascade above, since it needs a selected server and descriptor.
    setMinimumWidth();
  }

  /**
   * Widens the descriptor box so the longest title of any integration fits, not just the selected
   * one. It takes the current minimum width, subtracts the selected title's width and adds the
   * widest title: a 150 px minimum with an 80 px selected title and a 120 px widest title gives
   * 150 - 80 + 120 = 190 px.
   */
  private void setMinimumWidth() {
    int currentWidth = myDescriptorBox.getMinimumSize().width;

    final AppServerIntegration serverIntegration = getSelectedServer();
    // With nothing selected there is no title to measure from, so the size is left unchanged.
    if (serverIntegration == null) return;

    final ConfigFileMetaData descriptorMetaData = getDescriptorMetaData();
    if (descriptorMetaData == null) return;

    final FontMetrics fontMetrics = myDescriptorBox.getFontMetrics(myDescriptorBox.getFont());

    // Once a descriptor is selected the map holds at least one value, so this start value is
    // always replaced.
    int maxWidth = Integer.MIN_VALUE;
    for (ConfigFileMetaData metaData : myIntegration2MetaData.values()) {
      maxWidth = Math.max(maxWidth, fontMetrics.stringWidth(metaData.getTitle()));
    }

    final Dimension minDim = new Dimension(currentWidth - fontMetrics.stringWidth(descriptorMetaData.getTitle()) + maxWidth,
                                           myDescriptorBox.getMinimumSize().height);

    myDescriptorBox.setMinimumSize(minDim);
    // The preferred size is also set, so the layout actually uses the wider size.
    myDescriptorBox.setPreferredSize(minDim);
  }

  private static MultiValuesMap<AppServerIntegration, ConfigFileMetaData> createIntegration2MetadatasMap(final AppServerDescriptorsMetaDataProvider metaDataProvider,
                                                                                                         final DescriptorMetaDataFilter filter) {
    final MultiValuesMap<AppServerIntegration, ConfigFileMetaData> integration2MetaData = new MultiValuesMap<AppServerIntegration, ConfigFileMetaData>();
    final AppServerIntegration[] integrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();

    for (AppServerIntegration integration : integrations) {
      final Collection<ConfigFileMetaData> metaDatas = metaDataProvider.getMetaData(integration);

      for (ConfigFileMetaData descriptorMetaData : metaDatas) {
        if (filter.isSuitable(descriptorMetaData)) {
          integration2MetaData.put(integration, descriptorMetaData);
        }
      }
    }
    return integration2MetaData;
  }

  public static boolean hasDescriptorsToCreate(final AppServerDescriptorsMetaDataProvider metaDataProvider,
                                               final DescriptorMetaDataFilter filter) {
    // The map is built and then discarded; only whether any integration has an accepted descriptor
    // matters.
    return !createIntegration2MetadatasMap(metaDataProvider, filter).isEmpty();
  }

  private void descriptorChanged() {
    // The box is cleared first, so a missing descriptor leaves it empty instead of keeping the
    // versions of the previous one.
    myVersionBox.removeAllItems();
    final ConfigFileMetaData metaDatas = getDescriptorMetaData();
    if (metaDatas == null) return;

    for (final ConfigFileVersion version : metaDatas.getVersions()) {
      myVersionBox.addItem(version);
    }
    if (myVersionBox.getItemCount() > 0) {
      // Selects the last version in the order getVersions returns.
      myVersionBox.setSelectedIndex(myVersionBox.getItemCount() - 1);
    }
  }

  private void appServerChanged() {
    final AppServerIntegration integration = getSelectedServer();
    // Cleared before the null checks, so with no server or no descriptors the box ends up empty.
    myDescriptorBox.removeAllItems();
    if (integration == null) return;

    final Collection<ConfigFileMetaData> metaDatas = myIntegration2MetaData.get(integration);
    if (metaDatas == null) return;

    for (final ConfigFileMetaData metaData : metaDatas) {
      myDescriptorBox.addItem(metaData);
    }
    selectFirstItem(myDescriptorBox);
  }

  private AppServerIntegration getSelectedServer() {
    // Returns null when the server box is empty.
    return (AppServerIntegration) myAppServerBox.getSelectedItem();
  }

  /**
   * Does nothing on an empty box, which avoids an out-of-range index.
   */
  private static void selectFirstItem(final JComboBox comboBox) {
    if (comboBox.getItemCount() > 0) {
      comboBox.setSelectedIndex(0);
    }
  }

  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  @Nullable
  public ConfigFileMetaData getDescriptorMetaData() {
    return (ConfigFileMetaData) myDescriptorBox.getSelectedItem();
  }

  @Nullable
  public ConfigFileVersion getVersion() {
    return (ConfigFileVersion) myVersionBox.getSelectedItem();
  }

  private void $$$setupUI$$$() {
    final JPanel panel = new JPanel();
    myMainPanel = panel;
    // Four rows and three columns: labels go in column 0, combo boxes in column 2, a spacer in
    // column 1, and a bottom spacer in row 3.
    panel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));

    final JLabel serverLabel = new JLabel();
    $$$loadLabelText$$$(serverLabel, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.appserver.text"));
    panel.add(serverLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    final JComboBox serverBox = new JComboBox<>();
    myAppServerBox = serverBox;
    panel.add(serverBox, new GridConstraints(0, 2, 1, 1, 8, 1, 2, 0, null, null, null));

    final JComboBox versionBox = new JComboBox<>();
    myVersionBox = versionBox;
    panel.add(versionBox, new GridConstraints(2, 2, 1, 1, 8, 1, 2, 0, null, null, null));

    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    final JLabel descriptorLabel = new JLabel();
    $$$loadLabelText$$$(descriptorLabel,
                        ResourceBundle.getBundle("messages/J2EEBundle").getString("label.descriptor.type.text"));
    panel.add(descriptorLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    final JComboBox descriptorBox = new JComboBox<>();
    myDescriptorBox = descriptorBox;
    panel.add(descriptorBox, new GridConstraints(1, 2, 1, 1, 8, 1, 2, 0, null, null, null));

    final JLabel versionLabel = new JLabel();
    $$$loadLabelText$$$(versionLabel,
                        ResourceBundle.getBundle("messages/J2EEBundle").getString("label.descriptor.version.text"));
    panel.add(versionLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    panel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));

    // Ties each label to its combo box, so pressing a label's mnemonic moves focus to that box.
    serverLabel.setLabelFor(serverBox);
    descriptorLabel.setLabelFor(descriptorBox);
    versionLabel.setLabelFor(versionBox);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // '&' marks the following character as the mnemonic; "&&" yields a literal '&'
  private void $$$loadLabelText$$$(JLabel label, String text) {
    final StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // For example, "&Server" gives "Server" with mnemonic 'S' at index 0, and "A&&B" gives "A&B"
    // with no mnemonic. A trailing '&' is dropped. Only the first marked character becomes the
    // mnemonic.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(index));
    }
    label.setText(result.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
