/*
 * Edits the facet configuration's default provider name through a combo box that is built on the
 * first createComponent. Until then reads fall back to the configuration, so isModified stays
 * false and apply writes back the same name. reset copies the configuration into the combo box and
 * apply copies the combo box's choice out.
 */
package com.intellij.jpa.facet.ui;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.openapi.util.Comparing;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The "General" tab of the JPA facet: the default persistence provider of the facet.
 */
public class JpaGeneralEditorTab extends FacetEditorTab {
  private final JpaFacetConfiguration myConfiguration;
  private final FacetEditorContext myContext;
  private final FacetLibrariesValidator myValidator;
  private JComboBox myProviderComboBox;
  private JPanel myPanel;

  public JpaGeneralEditorTab(@NotNull JpaFacetConfiguration configuration, @NotNull FacetEditorContext context,
                             @NotNull FacetLibrariesValidator validator) {
    myConfiguration = configuration;
    myContext = context;
    myValidator = validator;
  }

  @Override
  public String getDisplayName() {
    return "General";
  }

  @NotNull
  @Override
  public JComponent createComponent() {
    // The panel is built once; later calls return the same component.
    if (myPanel == null) {
      myPanel = new JPanel();
      myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
      myProviderComboBox = new JComboBox<>();
      JpaFrameworkSupportProvider.setupJpaProvidersCombobox(myProviderComboBox);
      myPanel.add(new JLabel("Default JPA provider:"));
      myPanel.add(myProviderComboBox);
      // The selection is set only after the items are set up, so the configured provider is shown.
      reset();
    }
    return myPanel;
  }

  /** The name of the provider chosen in the tab, or null for none. */
  @Nullable
  public String getSelectedProviderName() {
    // Before the component exists the stored name is reported, so the tab counts as unmodified.
    if (myProviderComboBox == null) return myConfiguration.getDefaultJPAProviderName();
    // The selected item is taken as a JpaImplementationProvider; no selection yields null.
    JpaImplementationProvider provider = (JpaImplementationProvider)myProviderComboBox.getSelectedItem();
    return provider == null ? null : provider.getProviderName();
  }

  @Override
  public boolean isModified() {
    // The comparison is null-safe, so null against null counts as unmodified.
    return !Comparing.equal(getSelectedProviderName(), myConfiguration.getDefaultJPAProviderName());
  }

  @Override
  public void apply() {
    myConfiguration.setDefaultJPAProviderName(getSelectedProviderName());
  }

  @Override
  public void reset() {
    // Nothing to reset before the combo box exists.
    if (myProviderComboBox == null) return;
    myProviderComboBox.setSelectedItem(JpaFrameworkSupportProvider.findProviderByName(myConfiguration.getDefaultJPAProviderName()));
  }

  @NotNull
  public FacetLibrariesValidator getValidator() {
    return myValidator;
  }

  @NotNull
  public FacetEditorContext getContext() {
    return myContext;
  }
}
