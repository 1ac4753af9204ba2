/*
 * Supplies the message-destination-ref children of a JNDI environment refs group to a section
 * table and to the one-tab dialog that adds or edits them. createColumnInfos maps the name, type,
 * usage and link columns onto the reference's fixed child tags and adds a description column.
 * getParentElement and getSubTagName name the collection that callers read and add to.
 * createDialogCommittableTab builds the form the dialog shows, and that form refuses a reference
 * without a name.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.MessageDestinationRef;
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
 * Table section of the message-destination-ref children of a JNDI environment refs group: name, type, usage, link, description.
 */
public class MessageDestinationRefSection extends OneTabDialogSection<MessageDestinationRef> {
  /**
   * Parent whose message-destination-ref children are listed and extended by this section.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public MessageDestinationRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<MessageDestinationRef, ?>[] createColumnInfos() {
    // Column metadata comes from the DOM manager's generic info for MessageDestinationRef, so each
    // column reads one child tag by its XML name.
    final DomGenericInfo info = myGroup.getManager().getGenericInfo(MessageDestinationRef.class);
    // One text-field editor is shared by all four value columns.
    final DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
    // The first column's title is also the section title that SectionTableView puts on the panel
    // border, so the name column stays first; description comes last.
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo<MessageDestinationRef>(J2EEBundle.message("title.module.ejb.message.destination.references"), info.getFixedChildDescription("message-destination-ref-name"), editor),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(J2EEBundle.message("column.name.message.destination.reference.type"), info.getFixedChildDescription("message-destination-type"), editor),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(J2EEBundle.message("column.name.message.destination.reference.usage"), info.getFixedChildDescription("message-destination-usage"), editor),
      new ChildGenericValueColumnInfo<MessageDestinationRef>(J2EEBundle.message("column.name.message.destination.reference.link"), info.getFixedChildDescription("message-destination-link"), editor),
      new DescriptionChildColumnInfo<MessageDestinationRef>(),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    // New references are added under this group by showAddDialog.
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // Must match the child tag known to the parent's generic info; showAddDialog and the table
    // model both find the collection by this name.
    return "message-destination-ref";
  }

  public boolean isVisible() {
    // Always true, so the section is always given a table.
    return true;
  }

  protected DialogCommittableTab<MessageDestinationRef> createDialogCommittableTab(final DialogElementWrapper<MessageDestinationRef> wrapper) {
    // A fresh form is built for each dialog, around the element being added or edited.
    return new MessageDestinationRefComponent(wrapper);
  }

  protected String getHelpId() {
    // Topic opened by the dialog's help button.
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createMessageDestinationReference";
  }

  /** The form of a message-destination-ref: name, type, usage, link and description; it needs a name. */
  private static class MessageDestinationRefComponent extends DialogCommittableTab<MessageDestinationRef> {
    /**
     * Two-column grid; each addRow call fills one row with a label and its field, in the order the
     * constructor calls it.
     */
    protected final JPanel myRootPane = new JPanel(new GridLayout(0, 2));
    protected final TextPanel myMessageDestinationRefName = new TextPanel();
    protected final TextPanel myMessageDestinationType = new TextPanel();
    protected final TextPanel myMessageDestinationUsage = new TextPanel();
    protected final TextPanel myMessageDestinationLink = new TextPanel();
    protected final MultiLineTextPanel myDescriptionText = new MultiLineTextPanel();

    MessageDestinationRefComponent(DialogElementWrapper<MessageDestinationRef> wrapper) {
      super(null, wrapper);
      addRow("label.name.edit.environment.entries.dialog", myMessageDestinationRefName);
      addRow("column.name.message.destination.reference.type", myMessageDestinationType);
      addRow("column.name.message.destination.reference.usage", myMessageDestinationUsage);
      addRow("column.name.message.destination.reference.link", myMessageDestinationLink);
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
      // The name is read from the element, so only values already written to it count; null or
      // empty fails, otherwise the base class decides.
      if (StringUtil.isEmpty(getDomElement().getMessageDestinationRefName().getValue())) return J2EEBundle.message("message.text.error.name.cannot.be.empty");
      return super.getErrorMessage();
    }

    public JComponent getPreferredFocusedComponent() {
      // The name field takes focus when the dialog opens.
      return myMessageDestinationRefName;
    }

    public JComponent getComponent() {
      return myRootPane;
    }
  }
}
