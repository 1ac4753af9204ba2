/*
 * Builds a non-modal dialog that previews the SQL script generated for the nodes in `selection`.
 * It offers a task combo box and option controls, both limited to what the model's rdbms supports.
 * Changing the task reschedules `alarm`, which runs `regenerate` on a pooled thread after 250 ms.
 * `regenerate` turns the current option values into `ScriptingOptions`, runs a scripting service
 * over the selected schemas and objects, stores the text in `generatedText` and hands it to the
 * Swing thread for display. The toolbar actions read `generatedText` and set `done`, and
 * `FinalAction` closes the dialog once `done` is true.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.editor.DatabaseEditorHelper
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicScriptable
import com.intellij.database.psi.DbElement
import com.intellij.database.scripting.CustomScriptingOptions
import com.intellij.database.scripting.DefaultScriptingOptions
import com.intellij.database.scripting.ScriptingFactory
import com.intellij.database.scripting.ScriptingOption
import com.intellij.database.scripting.SCRIPTING_OPTIONS
import com.intellij.database.scripting.ScriptingOptions
import com.intellij.database.scripting.ScriptingTask
import com.intellij.database.util.DbImplUtil
import com.intellij.database.view.DatabaseDialogsHelper
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.ui.EditorTextField
import com.intellij.ui.components.CheckBox
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.Alarm
import com.intellij.util.SingleAlarm
import com.intellij.util.containers.JBIterable
import icons.DatabaseIcons
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.GridLayout
import java.awt.datatransfer.StringSelection
import java.util.TreeMap
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * The element supplies the data source and search-path object that the script viewer editor is
 * created with.
 */
class GenerateScriptDialog(
  val model: BasicModel,
  val project: Project,
  val element: DbElement,
):
  Disposable
{

  private companion object
  {
    // Only these two tasks are ever offered, and `availableTasks` narrows them further to those
    // listing the model's rdbms.
    val implementedTasks: List<ScriptingTask> = listOf(ScriptingTask.CREATE_COMPLETE, ScriptingTask.REFRESH)
  }

  // This can be empty, in which case the combo box has no items while `task` keeps its default of
  // CREATE_COMPLETE.
  val availableTasks = implementedTasks.filter { it.applicableRdbms.contains(model.rdbms) }.toTypedArray()
  // Each regeneration reads this list, so callers must fill it before `show`, which triggers the
  // first regeneration directly.
  val selection = mutableListOf<BasicNode>()

  private val scriptingFactory: ScriptingFactory
  private val editorFactory: EditorFactory

  private val viewerComponent: JComponent

  private val topPanel: JPanel
  private val toolbar1: JPanel
  private val toolbar2: ActionToolbar

  private val optionsPanel: JPanel
  private val optionsPanel1: JPanel
  private val optionsPanel2: JPanel

  private val taskSelector: ComboBox<ScriptingTask>

  internal var viewer: EditorTextField? = null

  private var dialog: DialogBuilder? = null

  // Holds one entry per applicable enum or Boolean option, ordered by the options' own comparison.
  private val uiOptions = TreeMap<ScriptingOption<*>, UiOption>()

  // `cancelAndRequest` restarts the 250 ms delay, so a burst of changes produces a single
  // regeneration on a pooled thread; this dialog is the alarm's parent disposable.
  internal val alarm: SingleAlarm = SingleAlarm(this::regenerate, 250, Alarm.ThreadToUse.POOLED_THREAD, this)
  // Lock object that lets only one regeneration run at a time and guards the write to
  // `generatedText`.
  private val generationInProgress = Any()

  internal var task: ScriptingTask = ScriptingTask.CREATE_COMPLETE

  // Stays null until the first regeneration finishes, so the toolbar actions must cope with no
  // text yet.
  private var generatedText: String? = null

  // Set by a toolbar action after it succeeds, and checked by `FinalAction` to decide whether to
  // close.
  internal var done = false

  init
  {
    scriptingFactory = ServiceManager.getService(ScriptingFactory::class.java)

    val actionManager = ActionManager.getInstance()

    editorFactory = EditorFactory.getInstance()!!

    val searchPathObject = DbImplUtil.getSearchPathObject(element)
    // The viewer starts empty and is filled only when a generated script arrives.
    viewer = DatabaseDialogsHelper.createLanguageEditorArea(project, element.dataSource, listOf(searchPathObject), "")
    viewer!!.addSettingsProvider(ViewerSettingsProvider)
    viewerComponent = viewer!!.component

    val doCopyToClipboardAction = FinalAction("Copy to Clipboard", icon = AllIcons.Actions.Copy) { doCopyToClipboard() }
    val doSaveToFileAction = FinalAction("Save into a File", icon = AllIcons.Actions.Menu_saveall) { doSaveToFile() }
    val doOpenInConsoleAction = FinalAction("Open in Console", icon = DatabaseIcons.ConsoleRun) { doOpenInConsole() }
    val actions2 = DefaultActionGroup(doCopyToClipboardAction, doSaveToFileAction, doOpenInConsoleAction)
    toolbar1 = JPanel()
    toolbar2 = actionManager.createActionToolbar("EditorToolbar", actions2, true)
    val toolBarStripe = JPanel(BorderLayout(), false)
    toolBarStripe.add(toolbar1, BorderLayout.WEST)
    toolBarStripe.add(toolbar2.component, BorderLayout.EAST)

    optionsPanel1 = JPanel(VerticalLayout(0), false)
    optionsPanel2 = JPanel(VerticalLayout(0), false)
    optionsPanel = JPanel(GridLayout(1, 2))
    optionsPanel.add(optionsPanel1)
    optionsPanel.add(optionsPanel2)

    taskSelector = ComboBox(availableTasks)
    taskSelector.setEditable(false)

    // The initial selection matches the default `task`, so the listener is added after it and does
    // not fire here.
    taskSelector.setSelectedItem(task)
    taskSelector.addActionListener {
      val selectedTask = taskSelector.selectedItem as? ScriptingTask
      if (selectedTask != null)
      {
        task = selectedTask
        // Options are hidden before rescheduling, so the next regeneration sees the new task
        // together with its options.
        adjustOptions()
        alarm.cancelAndRequest()
      }
    }
    toolbar1.add(taskSelector)

    topPanel = JPanel(BorderLayout(), false)
    topPanel.add(optionsPanel, BorderLayout.CENTER)
    topPanel.add(toolBarStripe, BorderLayout.NORTH)

    viewerComponent.setMinimumSize(Dimension(360, 360))
    viewerComponent.setPreferredSize(Dimension(600, 600))

    // Must run last, because it fills `optionsPanel1` and `optionsPanel2`, which are created
    // above.
    prepareOptionComponents()
  }

  fun prepareOptionComponents()
  {
    val rdbmsApplicableOptions = SCRIPTING_OPTIONS.filter { it.applicableRdbms.contains(model.rdbms) }
    for (option in rdbmsApplicableOptions)
    {
      // Enum options get a labelled combo box in the left column and Boolean options a checkbox in
      // the right column. Options of any other value type get no control, never enter `uiOptions`
      // and so never reach `scriptingOptions`.
      if (option.valueClass.java.isEnum)
      {
        val itemLabel = JLabel(option.displayName + ": ")
        val itemSelector = ComboBox(option.items.toTypedArray())
        val itemPanel = JPanel(BorderLayout(), false)
        itemPanel.add(itemSelector, BorderLayout.CENTER)
        itemPanel.add(itemLabel, BorderLayout.WEST)
        optionsPanel1.add(itemPanel)
        // The `UiOption` starts at the default value, so `scriptingOptions` leaves it out until
        // its value differs.
        val o = UiOption(option, itemPanel, option.defaultValue)
        itemSelector.addActionListener(ComboOptionListener(this, o, itemSelector, option))
        uiOptions[option] = o
      }
      else if (option.valueClass == Boolean::class)
      {
        // The checkbox starts from the option's default value.
        val checkbox = CheckBox(option.displayName, option.defaultValue as Boolean, null)
        optionsPanel2.add(checkbox)
        val o = UiOption(option, checkbox, option.defaultValue)
        checkbox.addActionListener(CheckBoxOptionListener(this, o, checkbox))
        uiOptions[option] = o
      }
    }
  }

  fun show()
  {
    // Called before the dialog appears so that only the options for the current task are visible.
    adjustOptions()
    val dialog = DialogBuilder()

    dialog.removeAllActions()

    dialog.setTitle("SQL script generation")
    dialog.setNorthPanel(topPanel)
    dialog.setCenterPanel(viewerComponent)
    val viewer = viewer!!
    dialog.setPreferredFocusComponent(viewer.component)

    // Disposing the dialog disposes this object, which runs `close` and, as the alarm's parent,
    // disposes `alarm` as well.
    dialog.addDisposable(this)

    dialog.setDimensionServiceKey(GenerateScriptAction::class.java.simpleName)

    // `showNotModal` returns at once, and the first script is then generated directly on the
    // calling thread rather than through the alarm.
    dialog.showNotModal()
    regenerate()

    // The field is set only after showing, so a `close` before this point finds no dialog to hide.
    this.dialog = dialog
  }

  private fun adjustOptions()
  {
    for (it in uiOptions.values)
    {
      it.component.setVisible(it.option.applicableTasks.contains(task))
    }
    // Revalidation is needed so the layout closes the gaps left by controls that were just hidden.
    optionsPanel.revalidate()
  }

  val scriptingOptions: ScriptingOptions
    get()
    {
      // Only values that differ from their defaults (compared with `==`, that is `equals`) are
      // kept. If every option is at its default, the map stays empty and `DefaultScriptingOptions`
      // is returned; if one checkbox moved from true to false, the map holds that single entry and
      // a `CustomScriptingOptions` is built.
      val map = TreeMap<ScriptingOption<*>, Any>()
      for (o in uiOptions.values)
      {
        if (o.value == o.option.defaultValue) continue
        map[o.option] = o.value
      }
      return if (map.isEmpty()) DefaultScriptingOptions else CustomScriptingOptions(map)
    }

  fun regenerate()
  {
    synchronized(generationInProgress) {
      val scriptingOptions = scriptingOptions

      var sel = JBIterable.from(selection)
      var explicitDatabases = sel.filter(BasicDatabase::class.java)
      var explicitSchemas = sel.filter(BasicSchema::class.java)
      var explicitScriptableObjects = sel.filter(BasicScriptable::class.java)
      // The schemas list holds those produced from each selected database by
      // `DatabaseSchemasFunction`, followed by the explicitly selected schemas.
      val schemasToGenerate = explicitDatabases.flatten(DatabaseSchemasFunction).append(explicitSchemas).toList()

      // Scriptable objects are kept only where `NotInSchemasCondition`, built from the schema
      // list, accepts them.
      val objectsToGenerate = explicitScriptableObjects.filter(NotInSchemasCondition(schemasToGenerate)).toList()
      // A fresh service is created on every run, and its options are set before any `makeScript`
      // call. Schemas are scripted before objects, and an empty list skips its call entirely.
      val service = scriptingFactory.createScriptingService(model)
      service.options = scriptingOptions
      if (!schemasToGenerate.isEmpty()) service.makeScript(task, schemasToGenerate)
      if (!objectsToGenerate.isEmpty()) service.makeScript(task, objectsToGenerate)
      generatedText = service.getScriptText()
    }

    // The text is shown outside the lock, so the Swing update never waits on a running generation.
    showTheScript(generatedText!!)
  }

  fun showTheScript(scriptText: String)
  {
    // `regenerate` can run on the alarm's pooled thread, so the viewer update is posted to the
    // Swing event thread.
    SwingUtilities.invokeLater(ScriptTextUpdate(this, scriptText))
  }

  private fun doCopyToClipboard()
  {
    val manager = CopyPasteManager.getInstance()
    manager.setContents(StringSelection(generatedText))

    done = true
  }

  private fun doSaveToFile()
  {
  }

  private fun doOpenInConsole()
  {
    // Each missing piece (text, data source, console file, document) ends the action quietly, and
    // `done` stays false.
    val text = generatedText ?: return
    val ds = findDsForModel() ?: return
    val virtualFile = DatabaseEditorHelper.createNewConsoleVirtualFile(ds) ?: return
    val document = FileDocumentManager.getInstance().getDocument(virtualFile) ?: return
    // The document text is replaced inside a write command, because documents may only be modified
    // under a write action.
    WriteCommandAction.runWriteCommandAction(project, SetDocumentTextRunnable(document, text))
    DatabaseEditorHelper.openConsoleForFile(project, null, virtualFile)
    done = true
  }

  private fun findDsForModel(): LocalDataSource?
  {
    // Returns the first project data source whose model equals this dialog's model, or null if
    // there is none.
    for (element in DataSourceStorage.getProjectStorage(project).dataSources)
    {
      val ds = element as LocalDataSource
      if (ds.model == model) return ds
    }
    return null
  }

  // Clears the fields as it goes, so a second call finds nothing to hide or dispose.
  private fun close()
  {
    var v = viewer
    if (v != null)
    {
      viewer = null
    }
    var dia = dialog
    if (dia != null)
    {
      dia.getWindow().setVisible(false)
      dia.dispose()
      dialog = null
    }
  }

  override fun dispose()
  {
    close()
  }

  // Equality covers all three fields, but ordering uses only the option.
  internal data class UiOption(val option: ScriptingOption<*>, val component: JComponent, var value: Any): Comparable<UiOption>
  {
    override fun compareTo(other: UiOption): Int = option.compareTo(other.option)
  }

  // Runs the wrapped action and then closes the dialog only if that action set `done`.
  inner class FinalAction(text: String, description: String? = null, icon: Icon? = null, val action: () -> Unit): AnAction(text, description, icon)
  {
    override fun actionPerformed(e: AnActionEvent)
    {
      action()
      if (done)
      {
        close()
      }
    }
  }
}
