// Stand-in for the host platform: the wizard panel of a framework: its version choice; addSupport adds the framework
// in the chosen (at first the default) version.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.util.List;

/**
 * Unlike the platform class, which extends FrameworkSupportConfigurable, this stub has no
 * superclass.
 */
public class FrameworkSupportConfigurableBase {
  private final FrameworkSupportProviderBase myProvider;
  private final FrameworkSupportModel myModel;
  private final List<FrameworkVersion> myVersions;
  private final String myVersionLabel;
  private FrameworkVersion mySelectedVersion;
  private JPanel myPanel;

  public FrameworkSupportConfigurableBase(@NotNull FrameworkSupportProviderBase provider, @NotNull FrameworkSupportModel model,
                                          @NotNull List<FrameworkVersion> versions, @Nullable String versionLabel) {
    myProvider = provider;
    myModel = model;
    myVersions = versions;
    myVersionLabel = versionLabel;
    for (FrameworkVersion version : versions) {
      if (mySelectedVersion == null || version.isDefault()) mySelectedVersion = version;
      if (version.isDefault()) break;
    }
  }

  @Nullable
  public JComponent getComponent() {
    if (myVersions.size() < 2) return null;
    if (myPanel == null) {
      myPanel = new JPanel();
      JComboBox<FrameworkVersion> comboBox = new JComboBox<>(myVersions.toArray(new FrameworkVersion[0]));
      comboBox.setSelectedItem(mySelectedVersion);
      comboBox.addActionListener(e -> mySelectedVersion = (FrameworkVersion)comboBox.getSelectedItem());
      if (myVersionLabel != null) myPanel.add(new JLabel(myVersionLabel));
      myPanel.add(comboBox);
    }
    return myPanel;
  }

  @Nullable
  public FrameworkVersion getSelectedVersion() {
    return mySelectedVersion;
  }

  public void setSelectedVersion(@Nullable FrameworkVersion version) {
    mySelectedVersion = version;
  }

  @NotNull
  public FrameworkSupportModel getFrameworkSupportModel() {
    return myModel;
  }

  public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel, @Nullable Library library) {
    myProvider.addSupport(module, rootModel, mySelectedVersion, library);
  }
}
