package com.intellij.javaee.module.view.web;

import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

/**
 * The dialog of a new web.xml element with a class (a servlet, a filter): its name and class, and whether it becomes an
 * annotated class instead of a web.xml entry. Annotated classes are offered from web.xml 3.0 on, and are the only choice
 * without a web.xml. OK puts the name and class into the holder.
 */
public abstract class WebCreateDialog<T extends NewAbstractDataHolder> extends DialogWrapper {
  private final T myHolder;
  private final String myBaseClass;
  private final String myHelpId;
  private final JTextField myNameField = new JTextField();
  private final JTextField myClassField = new JTextField();
  private final JCheckBox myAnnotatedClass;

  protected WebCreateDialog(@Nullable WebApp root, T holder, String title, Project project, String baseClass, String elementName,
                            String helpId) {
    super(project);
    myHolder = holder;
    myBaseClass = baseClass;
    myHelpId = helpId;
    myNameField.setText(holder.getName());
    myClassField.setText(holder.getClassName());
    WebAppVersion version = root == null ? null : root.getVersion().getValue();
    // Annotated classes are offered without a web.xml, or from version 3.0 on; an unreadable
    // version counts as older.
    boolean annotations = root == null || version != null && version.compareTo(WebAppVersion.WebAppVersion_3_0) >= 0;
    myAnnotatedClass = new JCheckBox("Create annotated " + elementName + " class", annotations);
    // Without a web.xml the box is checked and disabled, since annotation is the only choice;
    // below 3.0 it is unchecked and disabled.
    myAnnotatedClass.setEnabled(root != null && annotations);
    setTitle(title);
    init();
  }

  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel("Name:"));
    panel.add(myNameField);
    panel.add(new JLabel("Class (a " + myBaseClass + "):"));
    panel.add(myClassField);
    panel.add(myAnnotatedClass);
    return panel;
  }

  @Nullable
  protected ValidationInfo doValidate() {
    // Whitespace-only input fails here, so the trimmed values stored on OK are never empty.
    if (StringUtil.isEmptyOrSpaces(myNameField.getText())) return new ValidationInfo("Name is empty", myNameField);
    if (StringUtil.isEmptyOrSpaces(myClassField.getText())) return new ValidationInfo("Class is empty", myClassField);
    return null;
  }

  protected void doOKAction() {
    // The holder is written only here, on OK; cancelling leaves its name and class unchanged.
    myHolder.setName(myNameField.getText().trim());
    myHolder.setClassName(myClassField.getText().trim());
    super.doOKAction();
  }

  public boolean isCreateAnnotatedClass() {
    return myAnnotatedClass.isSelected();
  }

  protected String getHelpId() {
    return myHelpId;
  }
}
