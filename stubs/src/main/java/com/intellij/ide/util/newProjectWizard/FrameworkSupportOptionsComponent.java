// Stand-in for the host platform: FrameworkSupportOptionsComponent, the wizard's panel of one framework's options (here:
// the panel of the framework's configurable).
package com.intellij.ide.util.newProjectWizard;

import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.roots.ui.configuration.projectRoot.LibrariesContainer;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class FrameworkSupportOptionsComponent {
  private final JPanel myMainPanel = new JPanel(new BorderLayout());

  /**
   * Only the configurable's component is shown and the other arguments are ignored, unlike the
   * platform panel, which adds library options.
   */
  public FrameworkSupportOptionsComponent(FrameworkSupportModelBase model, LibrariesContainer container, Disposable parentDisposable,
                                          FrameworkSupportInModuleProvider provider, @NotNull FrameworkSupportInModuleConfigurable configurable) {
    JComponent component = configurable.createComponent();
    if (component != null) myMainPanel.add(component, BorderLayout.CENTER);
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }
}
