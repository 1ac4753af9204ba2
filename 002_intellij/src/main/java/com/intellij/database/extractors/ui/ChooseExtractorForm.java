/*
 * Shows a modal dialog in which the user picks a data extractor and returns a factory for that
 * choice. The choices are the registered extractor factories or one of the CSV formats. The combo
 * box holds the factories followed by a single marker string that stands for the CSV formats. When
 * a grid is supplied, each selection change rebuilds a preview of the grid's data in the panel
 * below the combo box. chooseExtractorFactory builds the form and shows it, and on OK
 * getSelectedExtractorFactory turns the selection into a factory, creating one from the chosen CSV
 * format when the marker is selected.
 */
package com.intellij.database.extractors.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.csv.ui.FormatsListAndPreviewPanel;
import com.intellij.database.csv.ui.preview.TextCsvFormatPreview;
import com.intellij.database.csv.ui.preview.TextView;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.DataExtractorFactories;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.extractors.DataExtractorProperties;
import com.intellij.database.util.CharOut;
import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseExtractorForm implements Disposable {
  /**
   * Marker item for the CSV option. It is compared by reference, which works because the combo box
   * holds this same string instance.
   */
  private static final String CSV_FORMAT_BASED_EXTRACTOR = "CSV Format";

  private ComboBox myExtractorComboBox;
  private JPanel myPanel;
  private JPanel myPreviewPanel;

  /**
   * Shared text view that shows extractor output and backs the CSV preview; it stays null when the
   * form has no grid.
   */
  private final @Nullable TextView myTextPreview;

  private final @Nullable DataGrid myGrid;
  /**
   * Format list created with the form as its parent; its selected format feeds both the CSV
   * preview and the factory returned for the marker.
   */
  private final CsvFormatsSelectionUI myCsvFormats;

  private ChooseExtractorForm(@Nullable DataGrid grid) {
    myGrid = grid;

    // The setup call below builds the combo box and panels; without a grid the form has no
    // preview and no selection listener, and its "CSV Format" item takes the first CSV format.
    DataGrid myGrid = this.myGrid;
    $$$setupUI$$$();
    myCsvFormats = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(this);
    if (myGrid == null) {
      myTextPreview = null;
      return;
    }

    // The preview exists only when a grid is given; updatePreview dereferences it, so a form
    // built with a null grid must not reach that path.
    myTextPreview = new TextView(this);
    // The listener ignores the event's state change. Switching from one item to another fires both
    // a deselect and a select event, so the preview is rebuilt for each, each time from the
    // current selection.
    myExtractorComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        updatePreview();
      }
    });

    // Runs after the listener is attached, so that the selection it makes produces the first
    // preview.
    setInitialSelection();
  }

  private void createUIComponents() {
    // Items appear in this order: legacy factories, then script factories, then the CSV marker
    // last. The renderer and updatePreview reject any other item type with an AssertionError.
    myExtractorComboBox = new ComboBox(ContainerUtil.append(ContainerUtil.concat(DataExtractorFactories.getLegacy(), DataExtractorFactories.getScripts()),
                                                            new Object[]{CSV_FORMAT_BASED_EXTRACTOR}).toArray());
    myExtractorComboBox.setRenderer(new ListCellRendererWrapper() {
      @Override
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value == CSV_FORMAT_BASED_EXTRACTOR) {
          setText(CSV_FORMAT_BASED_EXTRACTOR);
        }
        else if (value instanceof DataExtractorFactory) {
          setText(((DataExtractorFactory)value).getName());
        }
        else {
          throwUnexpectedItem(value);
        }
      }
    });

    myPreviewPanel = new JPanel(new BorderLayout());
  }

  /**
   * Called only when a grid is present. Selects the first combo item that is a factory whose name
   * matches the current extractor stored for the grid's project. If that item is already selected,
   * selecting it again would fire no event, so the preview is built directly. When no factory
   * matches, the CSV marker is selected and the stored name is passed to the format list's reset
   * along with its current formats.
   */
  private void setInitialSelection() {
    Project project = DataGridUtil.getProject(myGrid);
    DataExtractorFactory selectedFactory = DataExtractorProperties.getCurrentExtractorFactory(project);
    final String selectedFactoryName = selectedFactory.getName();
    for (int i = 0; i < myExtractorComboBox.getItemCount(); i++) {
      // tryCast yields null for the CSV marker, so the marker is skipped by the name match.
      DataExtractorFactory f = ObjectUtils.tryCast(myExtractorComboBox.getItemAt(i), DataExtractorFactory.class);
      if (f == null || !selectedFactoryName.equals(f.getName())) {
        continue;
      }

      if (myExtractorComboBox.getSelectedIndex() == i) {
        updatePreview();
      }
      else {
        myExtractorComboBox.setSelectedIndex(i);
      }
      return;
    }

    myExtractorComboBox.setSelectedItem(CSV_FORMAT_BASED_EXTRACTOR);
    myCsvFormats.reset(myCsvFormats.getFormats(), selectedFactoryName);
  }

  /**
   * For the CSV marker, this builds a CSV preview of the grid with the selected format and wraps
   * it together with the format list in one panel. For a factory, it runs a new extractor over the
   * grid's values into a text sink and shows the resulting text. If the factory creates no
   * extractor, the previous preview stays in place.
   */
  private void updatePreview() {
    Object selectedItem = myExtractorComboBox.getSelectedItem();
    if (selectedItem == CSV_FORMAT_BASED_EXTRACTOR) {
      TextCsvFormatPreview csvPreview = new TextCsvFormatPreview(myGrid, myTextPreview, false);
      csvPreview.setFormat(ObjectUtils.assertNotNull(myCsvFormats.getSelectedFormat()));
      setPreview(new FormatsListAndPreviewPanel(myCsvFormats, csvPreview));
    }
    else if (selectedItem instanceof DataExtractorFactory) {
      // The extractor is created in the data context of the grid's preferred focus component.
      DataContext context = DataManager.getInstance().getDataContext(myGrid.getPreferredFocusedComponent());
      DataExtractor extractor = ((DataExtractorFactory)selectedItem).createExtractor(context);
      if (extractor != null) {
        String text = DataGridUtil.extractValues(myGrid, extractor, CharOut.Util.newSink(), false, false).toString();
        myTextPreview.setText(text);
        setPreview(myTextPreview.getComponent());
      }
    }
    else {
      throwUnexpectedItem(selectedItem);
    }
  }

  private void setPreview(@NotNull JComponent c) {
    // The old preview is cleared first. revalidate and repaint are needed because the panel may
    // already be on screen when its child changes.
    myPreviewPanel.removeAll();
    myPreviewPanel.add(c, BorderLayout.CENTER);
    myPreviewPanel.revalidate();
    myPreviewPanel.repaint();
  }

  @NotNull
  public DataExtractorFactory getSelectedExtractorFactory() {
    Object selectedItem = myExtractorComboBox.getSelectedItem();
    if (selectedItem instanceof DataExtractorFactory) {
      return (DataExtractorFactory)selectedItem;
    }
    else if (selectedItem == CSV_FORMAT_BASED_EXTRACTOR) {
      CsvFormat format = myCsvFormats.getSelectedFormat();
      return DataExtractorFactories.create(ObjectUtils.assertNotNull(format));
    }
    throwUnexpectedItem(selectedItem);
    // throwUnexpectedItem always throws, but the compiler cannot see that, so this throw ends the
    // method for it.
    throw new AssertionError();
  }

  /**
   * Holds nothing of its own to release. The form is passed as parent to the CSV format UI and the
   * text view, and chooseExtractorFactory ties its disposal to the dialog.
   */
  @Override
  public void dispose() {
  }

  private static void throwUnexpectedItem(Object item) {
    throw new AssertionError("Unexpected item: " + item);
  }

  /**
   * Returns null when the dialog is cancelled. The panel asks for 800 by 600 before JBUI scaling,
   * and the dimension key lets the dialog keep its size and position between openings.
   */
  @Nullable
  public static DataExtractorFactory chooseExtractorFactory(@NotNull Project project, @Nullable DataGrid grid) {
    ChooseExtractorForm form = new ChooseExtractorForm(grid);
    JPanel panel = form.myPanel;
    panel.setPreferredSize(JBUI.size(800, 600));
    DialogBuilder dialog = new DialogBuilder(project).title("Choose Extractor")
      .centerPanel(panel)
      .dimensionKey(ChooseExtractorForm.class.getName());
    dialog.addDisposable(form);
    if (!dialog.showAndGet()) return null;
    return form.getSelectedExtractorFactory();
  }

  // builds the designer layout: extractor label and combo box above the preview panel
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel panel = new JPanel();
    myPanel = panel;
    panel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JBLabel label = new JBLabel();
    label.setText("Extractor:");
    label.setDisplayedMnemonic('X');
    // Index 1 marks the x in "Extractor:", matching the mnemonic key; setLabelFor below makes the
    // mnemonic focus the combo box.
    label.setDisplayedMnemonicIndex(1);
    panel.add(label, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    ComboBox myExtractorComboBox = this.myExtractorComboBox;
    panel.add(myExtractorComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 2, 0, null, null, null));
    panel.add(myPreviewPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
    ((JLabel)label).setLabelFor(myExtractorComboBox);
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
