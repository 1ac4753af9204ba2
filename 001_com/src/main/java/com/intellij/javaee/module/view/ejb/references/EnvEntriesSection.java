/*
 * Supplies the env-entry children of a JNDI environment refs group to a section table and to the
 * one-tab dialog that adds or edits them. createColumnInfos maps table columns onto the entry's
 * fixed child tags. getParentElement and getSubTagName tell callers which collection of children
 * to read and extend, and createDialogCommittableTab builds the form the dialog shows. The nested
 * form refuses an entry that has no name.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.EnvEntry;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.MultiLineTextPanel;
import com.intellij.util.xml.ui.TextPanel;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Table section of the env-entry children of a JNDI environment refs group: name, type, value, description.
 */
public class EnvEntriesSection extends OneTabDialogSection<EnvEntry> {
  /**
   * Parent whose env-entry children the section lists and to which new entries are added.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public EnvEntriesSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<EnvEntry, ?>[] createColumnInfos() {
    // Column metadata comes from the DOM manager's generic info for EnvEntry, so each column reads
    // one child tag by its XML name.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(EnvEntry.class);
    // One text-field editor is shared by the three value columns.
    final DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
    // The first column's title doubles as the section title, which SectionTableView uses for the
    // panel border; the description column comes last.
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo<EnvEntry>(J2EEBundle.message("title.module.ejb.environment.entries"), info.getFixedChildDescription("env-entry-name"), editor),
      new ChildGenericValueColumnInfo<EnvEntry>(J2EEBundle.message("column.name.environment.entry.type"), info.getFixedChildDescription("env-entry-type"), editor),
      new ChildGenericValueColumnInfo<EnvEntry>(J2EEBundle.message("column.name.environment.entry.value"), info.getFixedChildDescription("env-entry-value"), editor),
      new DescriptionChildColumnInfo<EnvEntry>(),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // Must match the child tag known to the parent's generic info, because showAddDialog and the
    // table model look up the collection by this name.
    return "env-entry";
  }

  public boolean isVisible() {
    // Always true, so SectionTableView never skips this section.
    return true;
  }

  protected DialogCommittableTab<EnvEntry> createDialogCommittableTab(final DialogElementWrapper<EnvEntry> wrapper) {
    // Called once per dialog, with a wrapper around the element being added or edited.
    return new EnvEntryComponent(wrapper);
  }

  protected String getHelpId() {
    // Topic opened by the dialog's help button.
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEnvironmentEntry";
  }

  /** The form of an env-entry: name, type, value and description; it needs a name. */
  private static class EnvEntryComponent extends DialogCommittableTab<EnvEntry> {
    /**
     * Two-column grid; each addRow call fills one row with a label and its field.
     */
    protected final JPanel myRootPane = new JPanel(new GridLayout(0, 2));
    protected final TextPanel myEnvEntryName = new TextPanel();
    protected final TextPanel myEnvEntryType = new TextPanel();
    protected final TextPanel myEnvEntryValue = new TextPanel();
    protected final MultiLineTextPanel myDescriptionText = new MultiLineTextPanel();

    EnvEntryComponent(DialogElementWrapper<EnvEntry> wrapper) {
      super(null, wrapper);
      addRow("label.name.edit.environment.entries.dialog", myEnvEntryName);
      addRow("column.name.environment.entry.type", myEnvEntryType);
      addRow("column.name.environment.entry.value", myEnvEntryValue);
      addRow("label.description.edit.environment.entries.dialog", myDescriptionText);
      bindProperties();
      // The description control made for the element is bound to the multi-line panel in the last
      // row.
      addComponent(DomUIFactory.createLargeDescriptionControl(getDomElement(), true)).bind(myDescriptionText);
    }

    private void addRow(String key, JComponent field) {
      JLabel label = new JLabel(J2EEBundle.message(key));
      label.setLabelFor(field);
      myRootPane.add(label);
      myRootPane.add(field);
    }

    public String getErrorMessage() {
      // Reads the name from the element; a null or empty name refuses the entry, otherwise the
      // base class has the last word.
      if (StringUtil.isEmpty(getDomElement().getEnvEntryName().getValue())) return J2EEBundle.message("message.text.error.name.cannot.be.empty");
      return super.getErrorMessage();
    }

    public JComponent getPreferredFocusedComponent() {
      // The name field takes focus when the dialog opens.
      return myEnvEntryName;
    }

    public JComponent getComponent() {
      return myRootPane;
    }
  }
}
