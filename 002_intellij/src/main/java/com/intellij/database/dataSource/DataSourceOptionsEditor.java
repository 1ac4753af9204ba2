/*
 * Builds the explain-plan part of data source options. When more than one provider applies, it
 * shows a labelled combo box for choosing one, together with any options component the chosen
 * provider supplies. setProvider swaps that options component in and hides the panel when it is
 * left empty. reset loads the stored provider class, or the default, plus its options, and
 * saveData writes the provider class and options back into the data source's explain-plan
 * configuration.
 */
package com.intellij.database.dataSource;

import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceOptionsEditor {
  private final DataSourceConfigurable myConfigurable;
  private JPanel myPanel;
  /**
   * It starts as NULL_PROVIDER, so the first setProvider call with any other provider builds its
   * options component.
   */
  private ExplainPlanProvider myExplainPlanProvider = ExplainPlanProvider.NULL_PROVIDER;
  @Nullable
  private ComboBox myExplainPlanCombo;
  private ConfigurableUi<LocalDataSource> myExplainPlanUi;

  public DataSourceOptionsEditor(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;

    List<ExplainPlanProvider> planProviders = ExplainPlanProvider.getProvidersFor(configurable.getDataSource());
    int rows = planProviders.size() > 1 ? 2 : 1;
    myPanel = new JPanel(new GridLayoutManager(rows, 2));
    // With zero or one provider there is no combo box and no listener, and only the options
    // component can be added later.
    if (rows == 1) return;

    myExplainPlanCombo = new ComboBox(new CollectionComboBoxModel(planProviders));
    myExplainPlanCombo.setRenderer(new ListCellRendererWrapper<ExplainPlanProvider>() {
      @Override
      public void customize(JList list, ExplainPlanProvider provider, int index, boolean selected, boolean hasFocus) {
        setText(provider.getName());
      }
    });
    JLabel explain = new JBLabel("Explain plan:");

    GridConstraints gc = new GridConstraints();
    gc.setAnchor(GridConstraints.ANCHOR_WEST);

    gc.setUseParentLayout(true);
    myPanel.add(explain, gc);

    gc.setColumn(1);
    myPanel.add(myExplainPlanCombo, gc);

    myExplainPlanCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
          // The new options component is filled from the configurable's temporary data source, but
          // only when the selection really changed the provider.
          if (setProvider((ExplainPlanProvider)myExplainPlanCombo.getSelectedItem()) && myExplainPlanUi != null) {
              myExplainPlanUi.reset(myConfigurable.getTempDataSource());
          }
      }
    });
  }

  public JPanel getComponent() {
    return myPanel;
  }

  public void saveData(@NotNull LocalDataSource source) {
    // The current provider's class name is always saved, even when it is NULL_PROVIDER.
    source.getExplainPlanConfiguration().setProviderClass(myExplainPlanProvider.getClass().getCanonicalName());

    if (myExplainPlanUi == null) {
      // A provider without an options component gets an empty map, which clears any parameters
      // stored earlier.
      source.getExplainPlanConfiguration().setProviderConfig(ContainerUtil.<String, String>newHashMap());
    }
    else {
      try {
        myExplainPlanUi.apply(source);
      }
      catch (ConfigurationException e) {
        // A failed apply surfaces as an AssertionError rather than a checked exception.
        throw new AssertionError(e);
      }
    }
  }

  public void reset(@NotNull LocalDataSource source) {
    String providerClass = source.getExplainPlanConfiguration().getProviderClass();
    // Only null is replaced by the default; an empty string is passed to the lookup unchanged.
    if (providerClass == null) {
      providerClass = DataSourceExplainPlanConfiguration.getDefaultProviderClass(source);
    }
        ExplainPlanProvider provider = ExplainPlanProvider.getProviderByClassName(providerClass);
    // When the provider is unchanged, the existing options component is kept and just reset below.
    setProvider(provider);
    if (myExplainPlanUi != null) {
      myExplainPlanUi.reset(source);
    }
    if (myExplainPlanCombo != null) {
      // Selecting the item fires the combo's action listener, but setProvider then sees the same
      // provider and returns false, so the options are not reset twice.
      myExplainPlanCombo.setSelectedItem(myExplainPlanProvider);
    }
  }

  private boolean setProvider(@NotNull ExplainPlanProvider provider) {
    // Providers are compared by identity, and false tells the caller that nothing was rebuilt.
    if (provider == myExplainPlanProvider) return false;
    myExplainPlanProvider = provider;

    myPanel.setVisible(false);

    if (myExplainPlanUi != null) {
      myPanel.remove(myExplainPlanUi.getComponent());
    }

    myExplainPlanUi = myExplainPlanProvider.createOptionsComponent();
    if (myExplainPlanUi != null) {
      GridConstraints gc = new GridConstraints();
      gc.setUseParentLayout(true);
      gc.setFill(GridConstraints.FILL_HORIZONTAL);
      // The options go in row 1 under the combo box, or in row 0 when there is no combo box.
      gc.setRow(myExplainPlanCombo == null ? 0 : 1);
      gc.setColumn(0);
      gc.setColSpan(2);
      myPanel.add(myExplainPlanUi.getComponent(), gc);
    }

    myPanel.revalidate();
    myPanel.repaint();
    // Example: a single provider with no options component leaves zero children, so the panel is
    // hidden.
    myPanel.setVisible(myPanel.getComponentCount() > 0);
    return true;
  }
}
