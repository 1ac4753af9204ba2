// Stand-in for the host platform: ComponentWithBrowseButton (com.intellij.openapi.ui), a component with a "..." button beside it.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ComponentWithBrowseButton<Comp extends JComponent> extends javax.swing.JPanel {
  public ComponentWithBrowseButton() {
  }

  protected ComponentWithBrowseButton(LayoutManager layout) {
    super(layout);
  }

  /** The component beside the button; none in this base. */
  public Comp getChildComponent() {
    return null;
  }

  /** Opens a chooser for what the descriptor allows and puts the chosen path into the component. */
  public static class BrowseFolderActionListener<T extends JComponent> implements ActionListener {
    private final String myTitle;
    private final ComponentWithBrowseButton<T> myTextComponent;
    private final FileChooserDescriptor myDescriptor;
    private final TextComponentAccessor<? super T> myAccessor;

    /**
     * The description and project are ignored here, whereas the platform listener passes both to
     * its file chooser.
     */
    public BrowseFolderActionListener(@Nullable String title, @Nullable String description, @Nullable ComponentWithBrowseButton<T> textField,
                                      @Nullable Project project, @NotNull FileChooserDescriptor descriptor,
                                      @NotNull TextComponentAccessor<? super T> accessor) {
      myTitle = title;
      myTextComponent = textField;
      myDescriptor = descriptor;
      myAccessor = accessor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      T component = myTextComponent == null ? null : myTextComponent.getChildComponent();
      if (component == null) return;
      // A plain Swing chooser replaces the platform file chooser, so the descriptor's file filters
      // are not applied.
      JFileChooser chooser = new JFileChooser(myAccessor.getText(component));
      chooser.setDialogTitle(myTitle);
      chooser.setFileSelectionMode(myDescriptor.isChooseFolders()
                                   ? (myDescriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY)
                                   : JFileChooser.FILES_ONLY);
      if (chooser.showOpenDialog(myTextComponent) == JFileChooser.APPROVE_OPTION) {
        myAccessor.setText(component, chooser.getSelectedFile().getPath());
      }
    }
  }
}
