/*
 * Shows a query in a collapsible "SQL Preview" section whose content is a language editor built
 * for the given data source and search path. The expanded or collapsed state is saved under the
 * caller's property key plus ".previewExpanded" each time it is toggled, and it is restored when
 * the panel is built. The section header carries a clickable icon. Clicking it sends the editor's
 * current text to a console and then notifies every subscribed OpenInConsoleListener. The public
 * constructor subscribes a listener that runs the given closeDialog callback.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.HideableDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPreviewPanel extends JPanel {
  private EditorTextField myPreviewEditor;
  private EventDispatcher<OpenInConsoleListener> myDispatcher = EventDispatcher.create(OpenInConsoleListener.class);

  private SqlPreviewPanel(@NotNull Project project,
                          final @NotNull DbDataSource dataSource,
                          @Nullable List<DasNamespace> searchPath,
                          @NotNull String query,
                          @NotNull final String propertyKey) {
    super(new BorderLayout());
    myPreviewEditor = DatabaseDialogsHelper.createLanguageEditorArea(project, dataSource, searchPath, query);
    // Each caller's property key gets its own saved state, and a preview that has never been
    // toggled starts expanded because the default is true.
    final String expansionProperty = propertyKey + ".previewExpanded";
    final boolean isExpanded = PropertiesComponent.getInstance().getBoolean(expansionProperty, true);

    // The icon has to exist before the decorator is built, because the decorator takes it as an
    // extra header component.
    JComponent open = openInConsole(dataSource);
    HideableDecorator decorator = new HideableDecorator(this, "S&QL Preview", true, open) {
      @Override
      protected void on() {
        super.on();
        // Saving after super.on() means isExpanded() already reports the new state.
        storeState();
      }

      @Override
      protected void off() {
        super.off();
        storeState();
      }

      // Writes the current state under the per-caller key, so the next panel built with the same
      // key opens the same way.
      private void storeState() {
        PropertiesComponent.getInstance().setValue(expansionProperty, isExpanded());
      }
    };
    decorator.setContentComponent(myPreviewEditor);
    decorator.setOn(isExpanded);
  }

  public SqlPreviewPanel(@NotNull Project project,
                         @NotNull DbDataSource dataSource,
                         @Nullable List<DasNamespace> searchPath,
                         @NotNull String query,
                         @NotNull String propertyKey,
                         @NotNull final Runnable closeDialog) {
    this(project, dataSource, searchPath, query, propertyKey);

    // Opening a console from the preview also runs closeDialog, after the console call has been
    // made.
    subscribeOpenInConsole(new OpenInConsoleListener() {
      @Override
      public void open() {
        closeDialog.run();
      }
    });
  }

  public void subscribeOpenInConsole(@NotNull OpenInConsoleListener listener) {
    myDispatcher.addListener(listener);
  }

  @Nullable
  public JComponent openInConsole(@NotNull final DbDataSource delegate) {
    String title = "Open query in console";
    JComponent openInConsole = new JBLabel(AllIcons.Actions.MoveTo2);
    openInConsole.setToolTipText(title);
    openInConsole.setBorder(JBUI.Borders.empty());
    openInConsole.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    openInConsole.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(@NotNull MouseEvent e) {
        // The text is read at click time, so edits the user makes in the preview are what get
        // sent.
        String query = getQuery();
        // If the call with the flag true returns null, it is repeated with the flag false.
        if (DbUIUtil.openInConsole(delegate, delegate, query, true) == null) {
          DbUIUtil.openInConsole(delegate, delegate, query, false);
        }
        // Listeners are notified after every click, whatever the console calls returned.
        myDispatcher.getMulticaster().open();
      }
    });
    return openInConsole;
  }

  public String getQuery() {
    return myPreviewEditor.getText();
  }

  public interface OpenInConsoleListener extends EventListener {
    void open();
  }
}
