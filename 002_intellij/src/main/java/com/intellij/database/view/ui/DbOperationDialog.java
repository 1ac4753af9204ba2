/*
 * Shows a preview of the DDL for a set of database objects and operations, lets the user switch
 * boolean options, and runs the previewed statements on OK. createDialog builds default option
 * values from the dialect's configurable generators and then installs a generator closure over the
 * exported objects. The closure and the checkboxes share the same option list, so a checkbox
 * change updates an OptionValue in place and the next preview picks it up. If execution fails, the
 * dialog stays open and shows the error; if it succeeds, the dialog closes.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreviewBase;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbOperationDialog extends DialogWrapper {
  private final DdlPreviewBase myPreview;
  private final DatabaseEditorContext myContext;
  /**
   * Stays null until setGenerator is called, and is replaced each time setGenerator runs.
   */
  private Processor<SchemaEditorHelper> myGenerator;
  /**
   * Shared list: checkbox listeners change its OptionValue elements and the generator closure
   * reads the same list.
   */
  private final List<ConfigurableDdlGenerator.OptionValue<?>> myOptions;
  private final SchemaExportHelper myExportHelper;
  private ErrorNotificationWrapperPanel myErrorNotificationWrapperPanel;

  public DbOperationDialog(@NotNull DatabaseEditorContext context, @NotNull List<ConfigurableDdlGenerator.OptionValue<?>> options) {
    super(context.getProject());
    myContext = context;
    myOptions = options;
    myPreview = new DdlPreviewBase(myContext,
                                   DatabaseDialogsHelper.createAsyncProcessor(ObjectUtils.assertNotNull(myContext.getProject()),
                                                                              "Fetching DDL", this::updatePreview));

    myExportHelper = myContext.getDialect().getSchemaEditor().createExportHelper(myContext, myContext.getModel());

    // Must come after the fields above are set, because DialogWrapper.init builds the center
    // panel, which reads myPreview, myOptions and the error panel field.
    init();
  }

  public void setGenerator(@NotNull PairProcessor<SchemaEditorHelper, Iterable<ConfigurableDdlGenerator.OptionValue<?>>> generator) {
    // Binds the option list by reference, so later option edits take effect without calling
    // setGenerator again.
    myGenerator = helper -> generator.process(helper, myOptions);
    updatePreview();
  }

  protected void updatePreview() {
    myPreview.updatePreview(myGenerator, myExportHelper.getModel());
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myPreview.getComponent(), BorderLayout.CENTER);
    // The options panel is added only when there are options; with none, getNumRows would give
    // zero grid rows.
    if (!myOptions.isEmpty()) {
      panel.add(new OptionEditorPanel(), BorderLayout.SOUTH);
    }
    // doOKAction reports failures through this field, so the center panel must be created before
    // OK can run.
    myErrorNotificationWrapperPanel = new ErrorNotificationWrapperPanel();
    myErrorNotificationWrapperPanel.add(panel, BorderLayout.CENTER);

    return myErrorNotificationWrapperPanel;
  }

  @Override
  protected void doOKAction() {
    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(ObjectUtils.assertNotNull(myContext.getDataSource()),
                                                                        myContext.getCurrentNamespace());
    handler.setStatement(myPreview.getPreviewText());
    // The completion handler runs on the EDT. On error, the summary is shown and the dialog stays
    // open for another try; only success closes it with exit code 0.
    handler.runStatements(true).whenCompleteAsync((r, e) -> {
      if (e != null) {
        AsyncUtil.addUnhandledError(handler.getErrorHandler(), e, handler.getDataSource().getName(),
                                    DbImplUtil.getDatabaseDialect(handler.getDataSource()).getFamilyId());
        myErrorNotificationWrapperPanel.reportError(handler.getErrorHandler().getSummary("Cancelled"));
      }
      else {
        close(0);
      }
    }, AsyncUtil.EDT_EXECUTOR);
  }

  private static final int OP_COLUMNS = 3;

  /**
   * Rounds the division up, e.g. 7 options over 3 columns gives ceil(2.33) = 3 rows.
   */
  private static int getNumRows(int size) {
    return (int)Math.ceil((double)size / OP_COLUMNS);
  }

  public static List<ConfigurableDdlGenerator.OptionValue<?>> getDefaults(@NotNull DdlOperations operations,
                                                                          @NotNull DdlOperation @NotNull ... ops) {
    // Generators that are not ConfigurableDdlGenerator add no options. Each option of the others
    // becomes its default value, in operation order, with no merging of duplicates across
    // operations.
    return JBIterable.of(ops).flatten(operation -> {
      ConfigurableDdlGenerator<?> generator = ObjectUtils.tryCast(operations.get(operation), ConfigurableDdlGenerator.class);
      if (generator == null) {
        return JBIterable.empty();
      }
      else {
        return JBIterable.of(generator.getOptions());
      }
    }).<ConfigurableDdlGenerator.OptionValue<?>>transform(o -> ConfigurableDdlGenerator.OptionValue.defaultOf(o)).toList();
  }

  @NotNull
  public static PairProcessor<SchemaEditorHelper, Iterable<ConfigurableDdlGenerator.OptionValue<?>>> createGenerator(
    @NotNull DbOperationDialog dialog,
    @NotNull Iterable<? extends DasObject> objects,
    @NotNull DdlOperation @NotNull ... ops) {
    // The objects, with their children, are exported once, when the generator is created, and
    // every preview refresh reuses them.
    List<DeObject> exported = ContainerUtil.newArrayList();
    JBIterable.from(objects)
      .transform(o -> dialog.export(o, true))
      .addAllTo(exported);
    return (helper, values) -> {
      DdlGenerator generator = helper.getDdlGenerator();
      DdlGraphBuilder builder = helper.getDdlGraphBuilder();
      // Each run makes a new data holder carrying the current option values, which is passed to
      // every addOperation call.
      UserDataHolder data = builder.newData(null);
      ConfigurableDdlGenerator.OPTION_VALUES.set(data, values);
      // Object-major order: each exported object gets all ops, in the given order, before the next
      // object.
      for (DeObject deObject : exported) {
        for (DdlOperation op : ops) {
          generator.addOperation(builder, op, deObject, data);
        }
      }
      return true;
    };
  }

  @NotNull
  private DeObject export(@NotNull DasObject object, boolean withChildren) {
    return myExportHelper.exportDeep(myContext.getModel(), object, withChildren);
  }

  @NotNull
  public static DbOperationDialog createDialog(@NotNull DatabaseEditorContext context,
                                               @NotNull Iterable<? extends DasObject> objects,
                                               @NotNull DdlOperation @NotNull ... ops) {
    // The dialog must exist before createGenerator, which exports through the dialog's helper;
    // setGenerator then triggers the first preview.
    DbOperationDialog dialog = new DbOperationDialog(context, getDefaults(context.getDialect().getSchemaEditor().getDdlOperations(), ops));
    dialog.setGenerator(createGenerator(dialog, objects, ops));
    return dialog;
  }

  private class OptionEditorPanel extends JPanel {
    public OptionEditorPanel() {
      // one extra column holds the horizontal glue
      super(new GridLayoutManager(
        getNumRows(myOptions.size()), OP_COLUMNS + 1));

      Dimension sz = new Dimension(-1, -1);
      for (int i = 0; i < myOptions.size(); i++) {
        ConfigurableDdlGenerator.OptionValue<?> option = myOptions.get(i);
        // Fills the grid row by row: row = i / 3, column = i % 3, so option 4 goes to row 1,
        // column 1.
        GridConstraints constraints = new GridConstraints(
          i / OP_COLUMNS, i % OP_COLUMNS, 1, 1, 8, 3, 0, 0, sz, sz, sz);
        add(createEditor(option), constraints);
      }
      // The glue sits in the extra column 3 and spans every row.
      add(Box.createHorizontalGlue(), new GridConstraints(
        0, OP_COLUMNS, getNumRows(myOptions.size()), 1,
        8, 3, 6, 0, sz, sz, sz));
    }

    @SuppressWarnings("unchecked")
    @NotNull
    private JComponent createEditor(@NotNull ConfigurableDdlGenerator.OptionValue<?> option) {
      // Only options whose value class accepts Boolean get an editor; any other option throws
      // while the panel is built.
      if (option.option.valueClass.isAssignableFrom(Boolean.class)) {
        return createBooleanEditor((ConfigurableDdlGenerator.OptionValue<Boolean>)option);
      }
      else throw new AssertionError("Unsupported option");
    }

    @NotNull
    private JComponent createBooleanEditor(@NotNull ConfigurableDdlGenerator.OptionValue<Boolean> option) {
      // The box starts checked only when value is Boolean.TRUE; null and FALSE both start
      // unchecked.
      JBCheckBox ed = new JBCheckBox(option.option.name, option.value == Boolean.TRUE);
      ed.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          // Writes straight into the shared OptionValue and then regenerates the preview with it.
          option.value = e.getStateChange() == ItemEvent.SELECTED;
          updatePreview();
        }
      });
      return ed;
    }
  }
}
