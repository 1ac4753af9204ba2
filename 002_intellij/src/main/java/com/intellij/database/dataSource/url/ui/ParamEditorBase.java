/*
 * Wraps a Swing editor component in a horizontal box with optional action buttons, as a base for
 * parameter editors. The constructor puts the editor first and appends one button per action after
 * it, then stores this editor as a client property on the box. Each button saves this editor into
 * its data context under a private key. The nested file actions fetch the editor from that context
 * in actionPerformed and read or write its text through getText and setText, which are left to
 * subclasses. Subclasses call fireChanged to notify the single listener given to
 * setChangeListener.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionButtonComponent;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.actionSystem.impl.IdeaActionButtonLook;
import com.intellij.openapi.actionSystem.impl.PresentationFactory;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.IconUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ParamEditorBase<T extends JComponent> implements TypesRegistry.ParamEditor {
  /**
   * Key under which this editor is stored, both as a client property of the box and in each
   * button's data context; getEditor reads it back from the context.
   */
  private static final Key<ParamEditorBase> PARAM_EDITOR = Key.create("PARAM_EDITOR");
  private final T myEditorComponent;
  private final JComponent myComponent;
  private final String myCaption;
  private final TypesRegistry.ParamEditor.FieldSize myFieldSize;
  private final PresentationFactory myPresentationFactory;
  private final DataInterchange myInterchange;
  /**
   * Only one listener is kept, so a later setChangeListener call replaces the earlier one; it
   * stays null until set.
   */
  private Runnable myChangeListener;

  public ParamEditorBase(@NotNull T editorComponent,
                         @NotNull DataInterchange interchange,
                         @NotNull TypesRegistry.ParamEditor.FieldSize fieldSize,
                         @Nullable String caption,
                         @NotNull AnAction @NotNull ... actions) {
    myEditorComponent = editorComponent;
    myInterchange = interchange;
    myFieldSize = fieldSize;
    myCaption = caption;
    // Every button from addButton is appended here, including ones added after construction, so
    // buttons always sit to the right of the editor.
    myComponent = new Box(BoxLayout.X_AXIS);
    myComponent.putClientProperty(PARAM_EDITOR, this);
    myComponent.add(myEditorComponent);
    // This factory is shared by all buttons of this editor, and it must be created before the loop
    // below calls addButton, which uses it.
    myPresentationFactory = new PresentationFactory();
    for (AnAction action : actions) {
      addButton(action);
    }
  }

  /**
   * No resources are held here, so there is nothing to release.
   */
  @Override
  public void dispose() {
  }

  @Nullable
  @Override
  public String getCaption() {
    return myCaption;
  }

  @Override
  public void addFocusListener(@NotNull FocusListener listener) {
    getEditorComponent().addFocusListener(listener);
  }

  @Override
  public FieldSize getFieldSize() {
    return myFieldSize;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void setChangeListener(@NotNull Runnable callback) {
    myChangeListener = callback;
  }

  @NotNull
  @Override
  public T getEditorComponent() {
    return myEditorComponent;
  }

  /**
   * Runs the listener on the calling thread; it does nothing before setChangeListener has been
   * called.
   */
  protected void fireChanged() {
    if (myChangeListener != null) myChangeListener.run();
  }

  /**
   * Builds a button for the action, appends it after the editor and any earlier buttons, and
   * returns it so the caller can adjust it further.
   */
  public ActionButton addButton(@NotNull AnAction action) {
    ActionButton button = new ActionButton(action, myPresentationFactory.getPresentation(action), "unknown",
                                           ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE) {
      @Override
      protected DataContext getDataContext() {
        // The editor is added to the context on every request, so getEditor finds the editor that
        // owns the clicked button and not some other instance.
        DataContext context = super.getDataContext();
        DataManager.getInstance().saveInDataContext(context, PARAM_EDITOR, ParamEditorBase.this);
        return context;
      }
    };
    // Capping the maximum size at the minimum button size stops the box layout from stretching the
    // button, so spare width goes to the editor.
    button.setMaximumSize(ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE);
    button.setLook(new IdeaActionButtonLook() {
      @Override
      public void paintBorder(Graphics g, JComponent component, int state) {
        // In the idle state the static painter draws the border from the component's size; hover,
        // pressed and other states keep the inherited border.
        if (state == ActionButtonComponent.NORMAL) {
          IdeaActionButtonLook.paintBorder(g, component.getSize(), state);
        }
        else {
          super.paintBorder(g, component, state);
        }
      }
    });
    myComponent.add(button);
    return button;
  }

  public @NotNull DataInterchange getInterchange() {
    return myInterchange;
  }

  /**
   * Base action for file management
   */
  public static abstract class ParamActionBase extends DumbAwareAction {
    public ParamActionBase(String name, String tip, Icon icon) {
      super(name, tip, icon);
    }

    static @Nullable ParamEditorBase getEditor(AnActionEvent e) {
      // Returns null when the event's context was not built by one of these buttons, and both
      // actions then do nothing.
      return DataManager.getInstance().loadFromDataContext(e.getDataContext(), PARAM_EDITOR);
    }
  }

  /**
   * File choosing management
   */
  public static class FMChooseAction extends ParamActionBase {
    private final FileChooserDescriptor myDesc;

    public FMChooseAction(@NotNull FileChooserDescriptor desc) {
      super("Open", "Select file", AllIcons.General.Ellipsis);
      myDesc = desc;
    }


    @Override
    public void actionPerformed(AnActionEvent e) {
      ParamEditorBase editor = getEditor(e);
      if (editor == null) return;
      // The current text is treated as a local path; if no file exists there, curFile is null and
      // the chooser opens with nothing preselected.
      VirtualFile curFile = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(editor.getText()));
      VirtualFile file = FileChooser.chooseFile(myDesc, editor.getComponent(), null, curFile);
      if (file != null) {
        setFile(editor, file);
      }
    }

    /**
     * Overridable hook; the default writes the chosen file's path into the editor.
     */
    protected void setFile(@NotNull ParamEditorBase editor, @NotNull VirtualFile file) {
      editor.setText(file.getPath());
    }
  }

  public static class FMSaveAction extends ParamActionBase {
    private final FileSaverDescriptor myDesc;

    public FMSaveAction(@NotNull FileSaverDescriptor desc) {
      super("Save", "Select file", IconUtil.getAddIcon());
      myDesc = desc;
    }


    @Override
    public void actionPerformed(AnActionEvent e) {
      ParamEditorBase editor = getEditor(e);
      if (editor == null) return;
      VirtualFile curFile = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(editor.getText()));
      FileSaverDialog chooser = FileChooserFactory.getInstance().createSaveFileDialog(myDesc, editor.getComponent());
      // When the text names an existing file, the dialog opens in that file's parent folder with
      // its name filled in; otherwise both arguments are null. The result is null when the dialog
      // is cancelled.
      VirtualFileWrapper file = chooser
        .save(curFile == null ? null : curFile.getParent(), curFile == null ? null : curFile.getName());
      if (file != null) {
        editor.setText(file.getFile().getPath());
      }
    }
  }

  /**
   * An active field gets the text-field background, and an inactive one blends in with the panel
   * background.
   */
  static Color getBackground(boolean active) {
    return active ? UIUtil.getTextFieldBackground() : UIUtil.getPanelBackground();
  }
}
