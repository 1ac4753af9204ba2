// Stand-in for the host platform: EditorTextFieldCellRenderer, the base of renderers that draw table cells as editor text
// (here only the parts the renderers use: the colour scheme and the renderer component).
package com.intellij.ui;

import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorTextFieldCellRenderer implements javax.swing.table.TableCellRenderer {
  private final Project myProject;
  private final FileType myFileType;
  private RendererComponent myRendererComponent;

  protected EditorTextFieldCellRenderer(@Nullable Project project, @Nullable FileType fileType) {
    myProject = project;
    myFileType = fileType;
  }

  /** The text a cell shows; by default the value's string. */
  protected String getText(JTable table, Object value, int row, int column) {
    return value == null ? "" : String.valueOf(value);
  }

  @Override
  public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
                                                          int column) {
    if (myRendererComponent == null) myRendererComponent = createRendererComponent(myProject, myFileType, true);
    myRendererComponent.setText(getText(table, value, row, column));
    myRendererComponent.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    myRendererComponent.myLabel.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    return myRendererComponent;
  }

  @NotNull
  protected EditorColorsScheme getColorScheme(JTable table) {
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  @NotNull
  protected RendererComponent createRendererComponent(@Nullable Project project, @Nullable FileType fileType, boolean inheritFontFromLaF) {
    return new SimpleRendererComponent(project, fileType, inheritFontFromLaF);
  }

  /** The component a cell is drawn with. */
  public abstract static class RendererComponent extends JPanel {
    protected final Project myProject;
    protected final FileType myFileType;
    /**
     * Cells are drawn as plain label text in this stub, unlike the platform, which paints them in
     * an editor highlighted for the file type; the project and file type are kept but not used.
     */
    protected final JLabel myLabel = new JLabel();

    public RendererComponent(@Nullable Project project, @Nullable FileType fileType, boolean inheritFontFromLaF) {
      super(new BorderLayout());
      myProject = project;
      myFileType = fileType;
      add(myLabel, BorderLayout.CENTER);
    }

    public void setText(@Nullable String text) {
      myLabel.setText(text);
    }
  }

  public static class SimpleRendererComponent extends RendererComponent {
    public SimpleRendererComponent(@Nullable Project project, @Nullable FileType fileType, boolean inheritFontFromLaF) {
      super(project, fileType, inheritFontFromLaF);
    }
  }
}
