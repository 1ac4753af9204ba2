// Stand-in for the host platform: a text field with a "..." button beside it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

/**
 * Lays the field and its "..." button out with BorderLayout; the browse listeners here open a
 * Swing JFileChooser rather than the platform's own file chooser.
 */
public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  private final JTextField myTextField;
  private final JButton myButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    this(new JTextField(), null);
  }

  /** Wraps the given field; the listener, when given, runs on the button. */
  public TextFieldWithBrowseButton(JTextField field, @Nullable ActionListener browseActionListener) {
    super(new BorderLayout());
    myTextField = field;
    add(myTextField, BorderLayout.CENTER);
    add(myButton, BorderLayout.EAST);
    if (browseActionListener != null) addActionListener(browseActionListener);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  @Override
  public JTextField getChildComponent() {
    return myTextField;
  }

  public JButton getButton() {
    return myButton;
  }

  public void addActionListener(ActionListener listener) {
    myButton.addActionListener(listener);
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public void addBrowseFolderListener(@org.jetbrains.annotations.NotNull TextBrowseFolderListener listener) {
    listener.setOwnerComponent(this);
    addActionListener(listener);
  }

  /** The button opens a chooser for what the descriptor allows and puts the chosen path into the field. */
  public void addBrowseFolderListener(@Nullable String title, @Nullable String description, @Nullable Project project,
                                     FileChooserDescriptor descriptor) {
    // The description and project are ignored here, so the dialog shows only the title.
    addActionListener(e -> {
      JFileChooser chooser = new JFileChooser(getText());
      chooser.setDialogTitle(title);
      chooser.setFileSelectionMode(descriptor.isChooseFolders()
                                   ? (descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY)
                                   : JFileChooser.FILES_ONLY);
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        setText(chooser.getSelectedFile().getPath());
      }
    });
  }

  /** As the four-argument form; the accessor reads and writes the field's text. */
  public void addBrowseFolderListener(@Nullable String title, @Nullable String description, @Nullable Project project,
                                      FileChooserDescriptor descriptor, TextComponentAccessor<JTextField> accessor) {
    // The accessor is ignored: the whole field text is always read and written, whereas the
    // platform goes through the accessor.
    addBrowseFolderListener(title, description, project, descriptor);
  }

  public void setButtonIcon(javax.swing.Icon icon) {
    myButton.setIcon(icon);
  }
}
