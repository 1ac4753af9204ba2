/*
 * A name-search panel for picking database objects, with a model and a contributor built to go
 * with it. The model builds its prompt text from the object kinds that its contributors accept.
 * Each contributor walks the project's database object tree, stops descending at schema children,
 * and keeps only objects of its own kinds. The checkbox override makes the checkbox show whatever
 * flag the constructor was given.
 */
package com.intellij.database.dbimport.ui.tree;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbGoToSymbolProvider;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DatabaseGotoModel;
import com.intellij.ide.util.gotoByName.ChooseByNamePanel;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class DatabaseChooseByNamePanel extends ChooseByNamePanel {

  public DatabaseChooseByNamePanel(Project project,
                                   DatabaseChooseByNameModel model,
                                   String initialText,
                                   boolean isCheckboxVisible,
                                   PsiElement context) {
    super(project, model, initialText, isCheckboxVisible, context);
  }

  @Override
  protected boolean isCheckboxVisible() {
    // always visible
    return true;
  }

  protected static class DatabaseChooseByNameModel extends DatabaseGotoModel {

    protected DatabaseChooseByNameModel(@NotNull Project project, @NotNull DatabaseChooseByNameContributor @NotNull ... contributors) {
      super(project, contributors);
    }

    @Override
    public String getPromptText() {
      // An identity set lists each kind once even when several contributors accept it, and NONE is
      // dropped so it never appears in the prompt; for example, the kinds TABLE, SCHEMA and NONE
      // give a prompt such as "Enter table/schema name:", with the order following the set's
      // iteration.
      Collection<ObjectKind> myKinds = ContainerUtil.newIdentityTroveSet();
      for (ChooseByNameContributor contributor : getContributors()) {
        // This cast holds because the constructor accepts only DatabaseChooseByNameContributor
        // instances.
        DatabaseChooseByNameContributor casted = (DatabaseChooseByNameContributor)contributor;
        myKinds.addAll(ContainerUtil.filter(ContainerUtil.list(casted.getKinds()), kind -> kind != ObjectKind.NONE));
      }

      String kinds = StringUtil.join(myKinds, kind -> StringUtil.toLowerCase(kind.toString()), "/");
      return "Enter " + kinds + " name:";
    }
  }

  protected static class DatabaseChooseByNameContributor extends DbGoToSymbolProvider {

    /**
     * Holds the array exactly as it was passed in, and getKinds returns that same array.
     */
    private final ObjectKind[] myKinds;

    public DatabaseChooseByNameContributor(@NotNull ObjectKind @NotNull ... kinds) {
      myKinds = kinds;
    }

    @Override
    protected @NotNull JBTreeTraverser<DasObject> traverser(Project project) {
      // The expand condition means nodes that are schema children, such as tables, are not
      // descended into, so their inner objects are never visited; the filter then keeps only
      // objects whose kind is in myKinds.
      return super.traverser(project)
                  .expand(Conditions.not(DasUtil.byClass(DasSchemaChild.class)))
                  .filter(each -> ArrayUtil.contains(each.getKind(), myKinds));
    }

    public @NotNull ObjectKind @NotNull [] getKinds() {
      return myKinds;
    }
  }
}
