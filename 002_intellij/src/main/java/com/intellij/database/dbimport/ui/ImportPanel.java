/*
 * Assembles the import dialog's components into one panel that shows a loading indicator until
 * their shared GraphObservable finishes initializing. The observable is built over all components,
 * with a root picked according to which components exist, and its listener reports errors and
 * repaints. When init completes, whether it succeeds or fails, the layout is built from components
 * found by type, loading stops and focus moves to the table editor. Afterwards the panel validates
 * the components in order and collects their settings into the context's ImportInfo builder.
 */
package com.intellij.database.dbimport.ui;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.database.dbimport.ui.component.DdlPreviewComponent;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dbimport.ui.component.TableEditorComponent;
import com.intellij.database.dbimport.ui.csv.CharsetComponent;
import com.intellij.database.dbimport.ui.csv.CsvFormatComponent;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.view.ui.ErrorNotificationWrapperPanel;
import com.intellij.openapi.roots.ui.componentsList.layout.VerticalStackLayout;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains all import editor components and represents components as one single component.
 */
public class ImportPanel extends JBLoadingPanel {
  /**
   * Gap in pixels between the table editor and the preview tabs, applied as a bottom border on one
   * and a top border on the other.
   */
  private static final int INSET = 3;
  private final TabbedPaneWrapper myPane;
  private final List<ImportComponent<?, ?>> myComponents;
  private final ImportInfo.Builder myBuilder;
  private final ImportAction.ImportEditorContext myContext;
  private final GraphObservable<?> myObservable;
  private final ErrorNotificationWrapperPanel myErrorNotificationPanel;

  public ImportPanel(@NotNull List<ImportComponent<?, ?>> components, @NotNull ImportAction.ImportEditorContext context) {
    super(new BorderLayout(), context.getDisposable());
    myComponents = components;
    myBuilder = context.getBuilder();
    myContext = context;
    myErrorNotificationPanel = new ErrorNotificationWrapperPanel();
    myObservable = createObservable(components);
    // Each notification reports what it receives as an error (null is ignored), then revalidates
    // and repaints so updated component contents show.
    myObservable.addListener(t -> {
      reportError(t);
      revalidate();
      repaint();
    });
    // The panel stays in loading state until init completes.
    startLoading();
    myPane = new TabbedPaneWrapper(context.getDisposable());
  }

  @NotNull
  public CompletionStage<?> init() {
    // whenComplete runs on both success and failure, so the layout is filled and loading stopped
    // even when initialization fails. The failure is unwrapped and shown in the error panel, and
    // the returned stage still completes with it.
    return myObservable.init().whenComplete((unused, throwable) -> {
      reportError(AsyncUtil.unwrap(throwable));
      fillPanel();
      stopLoading();
      requestFocusOnEditor();
    });
  }

  public void reportError(@Nullable String error) {
    // Null means no error and leaves the notification panel unchanged.
    if (error != null) {
      myErrorNotificationPanel.reportError(error);
    }
  }

  private void reportError(@Nullable Throwable t) {
    Optional.ofNullable(t).ifPresent(throwable -> {
      // The throwable is passed through ErrorHandler so the panel shows its summary text rather
      // than the raw exception.
      ErrorHandler handler = new ErrorHandler();
      handler.addError(null, throwable);
      reportError(handler.getSummary());
    });
  }

  private void requestFocusOnEditor() {
    IdeFocusManager instance = IdeFocusManager.getInstance(myContext.getProject());
    // Deferred until pending focus changes settle. If the table editor component has no editor,
    // focus is left as it is.
    instance.doWhenFocusSettlesDown(() -> {
      ImportDatabaseTableEditor<?> editor = getTableEditorComponent().getEditor();
      if (editor != null) {
        instance.requestFocus(editor.getPreferredFocusedComponent(), true);
      }
    });
  }

  @NotNull
  public ImportInfo getImportInfo() {
    // Every component writes its part into the same shared builder, in list order, before it is
    // built.
    myComponents.forEach(it -> it.build(myBuilder));
    return myBuilder.build();
  }

  @Nullable
  public ValidationInfo validationInfo() {
    // Returns the first failure in component order, or null when all pass.
    for (ImportComponent<?, ?> component : myComponents) {
      ValidationInfo info = component.validate();
      if (info != null) {
        return info;
      }
    }
    return null;
  }

  private void fillPanel() {
    JComponent pane;
    JComponent component;
    JBSplitter splitter;
    // Layout: CSV format settings on the left when present. On the right, a vertical splitter
    // holds the table editor above the preview tabs, with the settings panel below it. The error
    // panel spans the bottom.
    JPanel mainPanel = new JPanel(new BorderLayout());
    fillTabbedPane();
    pane = myPane.getComponent();
    pane.setBorder(JBUI.Borders.emptyTop(INSET));
    component = getTableEditorComponent().getComponent();
    component.setBorder(JBUI.Borders.emptyBottom(INSET));
    splitter = new OnePixelSplitter(true);
    splitter.setFirstComponent(component);
    splitter.setSecondComponent(pane);
    JPanel right = new JPanel(new BorderLayout());
    right.add(splitter, BorderLayout.CENTER);
    right.add(createSettingsPanel(), BorderLayout.SOUTH);
    mainPanel.add(right, BorderLayout.CENTER);
    CsvFormatComponent component1 = getFormatComponent();
    if (component1 != null) {
      mainPanel.add(component1.getComponent(), BorderLayout.WEST);
    }
    add(mainPanel, BorderLayout.CENTER);
    add(myErrorNotificationPanel, BorderLayout.SOUTH);
  }

  private void fillTabbedPane() {
    // The data preview, when present, takes index 0 and the DDL preview follows at 1; without it,
    // DDL sits at 0.
    int i = 0;
    final DataPreviewComponent<?> previewComponent = getPreviewComponent();
    if (previewComponent != null) {
      myPane.insertTab("Data Preview", null, previewComponent.getComponent(), null, i++);
    }
    myPane.insertTab("DDL Preview", null, getDdlComponent().getComponent(), null, i);
  }

  /**
   * The table editor, DDL preview and settings components are required and fail the assertion if
   * missing; the preview, format and charset getters may return null.
   */
  @NotNull
  public DdlPreviewComponent getDdlComponent() {
    return ObjectUtils.assertNotNull(getComponent(DdlPreviewComponent.class));
  }

  @NotNull
  public TableEditorComponent<?> getTableEditorComponent() {
    return ObjectUtils.assertNotNull(getComponent(TableEditorComponent.class));
  }

  @NotNull
  protected ImportSettingsComponent getSettingsComponent() {
    return ObjectUtils.assertNotNull(getComponent(ImportSettingsComponent.class));
  }

  @Nullable
  protected DataPreviewComponent<?> getPreviewComponent() {
    return getComponent(DataPreviewComponent.class);
  }

  @Nullable
  protected CsvFormatComponent getFormatComponent() {
    return getComponent(CsvFormatComponent.class);
  }

  @Nullable
  protected CharsetComponent getCharsetComponent() {
    return getComponent(CharsetComponent.class);
  }

  @NotNull
  private JComponent createSettingsPanel() {
    final JPanel result = new JPanel(new VerticalStackLayout());

    final ImportSettingsComponent settingsComponent = getSettingsComponent();
    final CharsetComponent charsetComponent = getCharsetComponent();

    // Without a charset component the settings component is used as is. Otherwise both are
    // stacked, with one strut above the charset and two between it and the settings.
    if (charsetComponent == null) {
      return settingsComponent.getComponent();
    }

    ImportSettingsComponent.addStrut(result);
    result.add(charsetComponent.getComponent());
    ImportSettingsComponent.addStrut(result);
    ImportSettingsComponent.addStrut(result);
    result.add(settingsComponent.getComponent());

    return result;
  }

  @NotNull
  private GraphObservable createObservable(@NotNull List<ImportComponent<?, ?>> components) {
    // The root is the first present of format, data preview and table editor. For example, a CSV
    // import with a format component roots the graph there, and an import with neither format nor
    // preview roots it at the table editor.
    GraphObservable.GraphObserver root = getFormatComponent() != null
                                   ? getFormatComponent()
                                   : getPreviewComponent() != null
                                     ? getPreviewComponent()
                                     : getTableEditorComponent();
    return new GraphObservable.Builder<>()
      .add(components)
      .root(ObjectUtils.assertNotNull(root))
      .initializer(null)
      .build();
  }

  @Nullable
  private <T extends ImportComponent<?, ?>> T getComponent(Class<T> filterBy) {
    // Returns the first component of that class in list order, or null when none matches.
    return JBIterable.from(myComponents).filter(filterBy).first();
  }
}
