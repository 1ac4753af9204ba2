/*
 * Builds the Swing panel for a data source's introspection options. It holds an object filter
 * field with an HTML help pane, a checkbox for introspecting through JDBC metadata, a combo box
 * choosing which schemas' sources to load, and a nested DataSourceOptionsEditor. The constructor
 * builds the layout, then fills the widgets from the dialog's LocalDataSource. saveData writes the
 * widgets back and passes the same source on to the nested editor, while reset reloads only the
 * nested editor and the source-loading choice. getComponent exposes the root panel for embedding.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.find.impl.RegExHelpPopup;
import com.intellij.ide.IdeTooltipManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.EnumComboBoxModel;
import com.intellij.ui.HintHint;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.UI;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.NonOpaquePanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

public class DataSourceOptionsPanel {

  private JPanel myRootPanel;
  private JBCheckBox myLegacyIntrospector;
  private JEditorPane myObjectFilterHelp;
  private RawCommandLineEditor myObjectFilterField;
  /**
   * Created in the constructor before the layout is built, because the layout step reads this
   * editor's component.
   */
  private DataSourceOptionsEditor myOptionsPanel;
  private JPanel myOptionsPanelComponent;
  private ComboBox<DBIntrospectionOptions.SourceLoading> mySourceLoading;
  private JPanel mySourceLoadingPanel;

  public DataSourceOptionsPanel(@NotNull DataSourceConfigurable dialog) {
    // This must run before the layout call below, since createUIComponents copies
    // myOptionsPanel.getComponent() into myOptionsPanelComponent; with the order swapped, that
    // call would hit a null editor.
    myOptionsPanel = new DataSourceOptionsEditor(dialog);
    $$$setupUI$$$();
    // Replaces the empty DefaultComboBoxModel installed during layout, so the combo box lists the
    // SourceLoading constants.
    mySourceLoading.setModel(new EnumComboBoxModel<>(DBIntrospectionOptions.SourceLoading.class));
    mySourceLoading.setRenderer(new ListCellRendererWrapper<DBIntrospectionOptions.SourceLoading>() {
      @Override
      public void customize(JList list, DBIntrospectionOptions.SourceLoading value, int index, boolean selected, boolean hasFocus) {
        // Any value other than the two checked below, null included, is shown as None.
        String text = "None";
        if (value == DBIntrospectionOptions.SourceLoading.USER_AND_SYSTEM_SOURCES) text = "All schemas";
        if (value == DBIntrospectionOptions.SourceLoading.USER_SOURCES) text = "Except system schemas";
        setText(text);
      }
    });
    myRootPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
    LocalDataSource dataSource = dialog.getDataSource();
    // A null pattern shows as an empty field; saveData turns empty text back into null.
    myObjectFilterField.setText(StringUtil.notNullize(dataSource.getTablePattern()));
    myObjectFilterHelp.addHyperlinkListener(e -> {
      // Other hyperlink event types, such as hovering, are ignored; only a click opens the regex
      // help anchored on the root panel.
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
        RegExHelpPopup.createRegExLinkRunnable(myRootPanel, null).run();
      }
    });
    // The checkbox is shown only when hasModerIntrospector returns true for the RDBMS found from
    // the data source's family.
    myLegacyIntrospector.setVisible(DBIntrospectorFactory.hasModerIntrospector(
      GenericIntrospectorLegacyModelUtils.findRdbms(DatabaseFamilyId.forDataSource(dataSource))));
    myLegacyIntrospector.setSelected(dataSource.useLegacyIntrospector());
    mySourceLoading.setSelectedItem(dataSource.getSourceLoading());
  }

  public void setSourceLoading(@NotNull DBIntrospectionOptions.SourceLoading mode) {
    mySourceLoading.setSelectedItem(mode);
  }

  public JPanel getComponent() {
    return myRootPanel;
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
    dataSource.setTablePattern(StringUtil.nullize(myObjectFilterField.getText()));
    dataSource.setUseLegacyIntrospector(myLegacyIntrospector.isSelected());
    // If nothing is selected in the combo box, NO_SOURCES is stored rather than null.
    dataSource.setSourceLoading(ObjectUtils.chooseNotNull(
      (DBIntrospectionOptions.SourceLoading)mySourceLoading.getSelectedItem(),
      DBIntrospectionOptions.SourceLoading.NO_SOURCES));
    myOptionsPanel.saveData(dataSource);
  }

  /**
   * Restores only the nested editor and the source-loading choice; the filter text and the
   * checkbox keep what the user last entered.
   */
  public void reset(LocalDataSource source) {
    myOptionsPanel.reset(source);
    mySourceLoading.setSelectedItem(source.getSourceLoading());
  }

  /**
   * Creates the widgets that the layout step places but does not build itself; the layout method
   * calls this first, so these fields are set before they are added.
   */
  private void createUIComponents() {
    // The parser splits on the literal "||" (escaped for the regex) and trims each part, and the
    // joiner trims and rejoins; for example "table:A_.* || view:V" becomes ["table:A_.*",
    // "view:V"] and is saved as "table:A_.*||view:V".
    myObjectFilterField = new RawCommandLineEditor(s -> JBIterable.of(s.split("\\|\\|")).transform(StringUtil.TRIMMER).toList(),
                                                   strings -> StringUtil.join(JBIterable.from(strings).transform(StringUtil.TRIMMER), "||"));
    myObjectFilterField.setDialogCaption("Object Filter");
    myObjectFilterHelp = IdeTooltipManager.initPane("", new HintHint(), null);
    myObjectFilterHelp.setEditable(false);
    NonOpaquePanel.setTransparent(myObjectFilterHelp);
    myObjectFilterHelp.setBorder(null);
    myObjectFilterHelp.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    // These rules go into the pane's stylesheet before setText so they shape the help: links use
    // the theme link colour, the list has no bullets and a small indent, and the text uses the
    // small font in the disabled label colour.
    StyleSheet sheet = ((HTMLDocument)myObjectFilterHelp.getDocument()).getStyleSheet();
    sheet.addRule("a { color: #" + ColorUtil.toHex(UI.getColor("link.foreground")) + " }");
    sheet.addRule("ol { margin: 0px; padding-left: 10px; padding-bottom: 4px; list-style-type:none; }");
    sheet.addRule(UIUtil.displayPropertiesToCSS(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground()));
    myObjectFilterHelp.setText(
      "<html>A &lt;pattern&gt; or a list of &lt;type&gt;:[-]&lt;pattern&gt; separated by ||. Where:<ol>" +
      "  <li>&lt;type&gt; is a <b>table</b>, <b>view</b>, <b>mview</b>, <b>sequence</b>, <b>routine</b>, <b>package</b> or <b>synonym</b>," +
      "</li>" +
      "  <li>&lt;pattern&gt is a <a href=\"#help\">regular expression</a>;" +
      " prepend with - (minus) for exclusion.</li></ol>" +
      "Examples: <b>table:CUR_.*</b> or <b>table:-OLD_.*||routine:DO.*||view:V_.*</b></html>");
    myObjectFilterHelp.setBorder(JBUI.Borders.empty(0, 4, 4, 4));
    myOptionsPanelComponent = myOptionsPanel.getComponent();
  }

  /**
   * Lays out a four-row root grid: the filter container, the legacy checkbox, the source-loading
   * row and a trailing spacer. Inside the container, row 0 holds the label and field, row 1 holds
   * the help under the field, and row 2 holds the nested options across both columns.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    JPanel panel = new JPanel();
    myRootPanel = panel;
    panel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel container = new JPanel();
    container.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(container, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    container.add(myObjectFilterHelp, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 0, null, new Dimension(150, 50), null));
    JBLabel label = new JBLabel();
    label.setText("Object filter:");
    label.setDisplayedMnemonic('F');
    // Index 7 of "Object filter:" is the 'f' of "filter", which matches the mnemonic F.
    label.setDisplayedMnemonicIndex(7);
    container.add(label, new GridConstraints(0, 0, 1, 1, 0, 1, 0, 0, null, null, null));
    container.add(myObjectFilterField, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
    container.add(myOptionsPanelComponent, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
    JBCheckBox box = new JBCheckBox();
    myLegacyIntrospector = box;
    box.setText("Introspect using JDBC metadata");
    box.setMnemonic('M');
    // Index 22 of "Introspect using JDBC metadata" is the 'm' of "metadata", which matches the
    // mnemonic M.
    box.setDisplayedMnemonicIndex(22);
    panel.add(box, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JPanel sourceLoadingPanel = new JPanel();
    mySourceLoadingPanel = sourceLoadingPanel;
    sourceLoadingPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(sourceLoadingPanel, new GridConstraints(2, 0, 1, 1, 8, 2, 3, 0, null, null, null));
    JLabel sourceLoadingLabel = new JBLabel();
    sourceLoadingLabel.setText("Load sources for");
    sourceLoadingPanel.add(sourceLoadingLabel, new GridConstraints(0, 0, 1, 1, 0, 0, 0, 0, null, null, null));
    ComboBox<DBIntrospectionOptions.SourceLoading> sourceLoadingBox = new ComboBox<>();
    mySourceLoading = sourceLoadingBox;
    // Placeholder model; the constructor replaces it with an EnumComboBoxModel.
    sourceLoadingBox.setModel(new DefaultComboBoxModel<>());
    sourceLoadingPanel.add(sourceLoadingBox, new GridConstraints(0, 1, 1, 1, 0, 0, 2, 0, null, null, null));
    // Ties the label's F mnemonic to the filter field, so pressing it moves focus there.
    label.setLabelFor(myObjectFilterField);
  }

  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }
}
