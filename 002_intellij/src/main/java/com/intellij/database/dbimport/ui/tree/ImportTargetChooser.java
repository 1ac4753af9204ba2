/*
 * An embeddable Swing chooser for the target of a data import, built on the database name-search
 * panel. It offers tables, schemas and databases from data sources that can be connected to and
 * modified, and it leaves out the producer element. Each selection change in the list is passed to
 * the caller's listener. The typed search text is kept on the project under a key: the constructor
 * reads it, and saveState writes it back.
 */
package com.intellij.database.dbimport.ui.tree;

import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.util.gotoByName.ChooseByNamePanel;
import com.intellij.ide.util.gotoByName.ChooseByNamePopupComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportTargetChooser extends JPanel implements Disposable {

  /**
   * A per-project slot for the last search text, so the next chooser opened in the same project
   * starts with it.
   */
  private static final Key<String> TEXT_KEY = new Key<>("ImportTargetChooserText");

  private final ChooseByNamePanel myPanel;
  private final Project myProject;

  public ImportTargetChooser(@NotNull Project project, @NotNull Consumer<Object> selectionListener, @Nullable DbElement producer) {
    super(new BorderLayout());
    myProject = project;
    // The lambda puts the search panel in the center once MyPanel's initUI has built it.
    // Registering with Disposer ties the inner panel's lifetime to this chooser.
    myPanel = new MyPanel(project, TEXT_KEY.get(project), panel -> add(panel, BorderLayout.CENTER), selectionListener, producer);
    Disposer.register(this, myPanel);
    setPreferredSize(JBUI.size(500, 300));
  }

  public @NotNull ChooseByNamePanel getChoseByNamePanel() {
    return myPanel;
  }

  /**
   * The owner has to call this before disposal, or the typed text is not restored next time.
   */
  public void saveState() {
    TEXT_KEY.set(myProject, myPanel.getTextField().getText());
  }

  @Override
  public void dispose() {}

  private static class MyPanel extends DatabaseChooseByNamePanel {

    private final Consumer<JPanel> myConsumer;

    public MyPanel(@NotNull Project project,
                   @Nullable String initialText,
                   @NotNull Consumer<JPanel> consumer,
                   @NotNull Consumer<Object> selectionListener,
                   @Nullable DbElement producer) {
      // A null initial text becomes an empty string. The false flag is overridden anyway, because
      // DatabaseChooseByNamePanel forces the checkbox to show.
      super(project, new DatabaseChooseByNameModel(project, new MyContributor(producer)), StringUtil.notNullize(initialText), /*isCheckboxVisible*/false, null);
      myConsumer = consumer;
      // Every selection change in the list reports the currently chosen element to the caller's
      // listener.
      myList.addListSelectionListener(e -> selectionListener.consume(getChosenElement()));
    }

    @Override
    protected void initUI(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
      super.initUI(callback, modalityState, allowMultipleSelection);
      // Passes the panel, once the base class has built it, to the consumer, which adds it to the
      // chooser.
      myConsumer.consume(getPanel());
    }

    @Override
    protected void close(boolean isOk) {
      // On cancel nothing happens. On OK the chosen element goes to the action listener, and the
      // base close is not called in either case.
      if (isOk) myActionListener.elementChosen(getChosenElement());
    }

    @Override
    protected void showTextFieldPanel() {
      // the text field panel is never shown separately
    }
  }

  private static class MyContributor extends DatabaseChooseByNamePanel.DatabaseChooseByNameContributor {

    private final DbElement myElement;

    private MyContributor(@Nullable DbElement element) {
      // NONE lets objects of that kind pass the traversal filter, but the model's prompt leaves it
      // out.
      super(ObjectKind.TABLE, ObjectKind.SCHEMA, ObjectKind.DATABASE, ObjectKind.NONE);
      myElement = element;
    }

    @Override
    protected @NotNull JBTreeTraverser<DasObject> traverser(Project project) {
      // Leaves out the producer element itself and any object that canBeConsumerFast rejects. The
      // cast assumes each traversed object is a DbElement.
      return super.traverser(project).filter(object -> object != myElement && ImportUtil.canBeConsumerFast((DbElement) object));
    }

    @Override
    protected @NotNull List<DbDataSource> getRoots(Project project) {
      // Keeps only the data sources that DbImplUtil reports as connectable and modifiable, so
      // objects from other sources are never offered.
      return ContainerUtil.filter(super.getRoots(project), DbImplUtil::canConnectToAndModify);
    }
  }
}
