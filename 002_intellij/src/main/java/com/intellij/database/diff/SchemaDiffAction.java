/*
 * Opens a schema diff for exactly two selected database elements. update enables the action only
 * when a project exists and getElements finds a comparable pair; actionPerformed repeats both
 * checks, builds directory-diff settings and shows a SchemaDiffRequest. getElements aligns the two
 * selections to a common object kind before wrapping them as DbDiffElements.
 */
package com.intellij.database.diff;

import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.diff.DiffManager;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaDiffAction extends DumbAwareAction {
  @Override
  public void update(AnActionEvent e) {
    Project project = e.getProject();
    Pair<DbDiffElement, DbDiffElement> elements = getElements(e);
    e.getPresentation().setEnabled(project != null && elements != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    Pair<DbDiffElement, DbDiffElement> elements = getElements(e);
    if (elements == null) return;
    DirDiffSettings settings = new DirDiffSettings();
    settings.showSize = false;
    settings.showDate = false;
    settings.showCompareModes = false;
    // These keys match the ones the two DbDiffCheckOption actions below toggle, and both start
    // enabled.
    settings.customSettings.put("IGNORE_ORDER", true);
    settings.customSettings.put("IGNORE_CASE", true);
    settings.addExtraAction(new DbDiffCheckOption("IGNORE_ORDER", "Ignore &order", "alt O"));
    settings.addExtraAction(new DbDiffCheckOption("IGNORE_CASE", "Ignore &case", "alt C"));
    settings.addExtraAction(Separator.getInstance());
    settings.addExtraAction(new DbMigrationAction(DbMigrationAction.Direction.FORWARD));
    settings.addExtraAction(new DbMigrationAction(DbMigrationAction.Direction.BACKWARD));
    // Both sides share one settings object, so a toggled option affects both.
    elements.first.setSettings(settings);
    elements.second.setSettings(settings);
    DiffManager.getInstance().showDiff(project, new SchemaDiffRequest(elements.first, elements.second));
  }

  @Nullable
  public static Pair<DbDiffElement, DbDiffElement> getElements(AnActionEvent e) {
    PsiElement[] elements = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
    if (elements == null || elements.length != 2 || !(elements[0] instanceof DbElement) || !(elements[1] instanceof DbElement)) return null;
    DbElement e1 = (DbElement)elements[0];
    DbElement e2 = (DbElement)elements[1];
    Map<ObjectKind, DbElement> possible1 = ContainerUtil.newHashMap();
    Map<ObjectKind, DbElement> possible2 = ContainerUtil.newHashMap();

    // Each side records its candidate elements by kind, and e1 becomes the deepest recorded one.
    // The loop then climbs e1 through its recorded parents until e2's side has the same kind.
    // Example: possible1 holds DATABASE and SCHEMA with e1 the schema, possible2 holds only
    // DATABASE; SCHEMA misses, the parent database is in possible1, so e1 becomes it and matches
    // e2's database.
    e1 = fillPossible(e1, possible1);
    e2 = fillPossible(e2, possible2);

    while (true) {
      DbElement same = possible2.get(e1.getKind());
      if (same != null) {
        e2 = same;
        break;
      }
      DbElement p = e1.getDbParent();
      if (p == null || !possible1.containsKey(p.getKind())) break;
      e1 = p;
    }

    // Fails when no common kind was found, and rejects table children such as columns or keys.
    if (e1.getKind() != e2.getKind()) return null;
    if (e1.getDelegate() instanceof DasTableChild) return null;
    return Pair.create(new DbDiffElement(e1.getDataSource(), DbUtil.getDasObject(e1)), new DbDiffElement(e2.getDataSource(), DbUtil.getDasObject(e2)));
  }

  private static DbElement fillPossible(@NotNull DbElement el, @NotNull Map<ObjectKind, DbElement> pos) {
    if (DasUtil.getParentOfKind(el, ObjectKind.SCHEMA, true) == null) {
      DbElement tmp = el;
      while (tmp != null) {
        pos.put(tmp.getKind(), tmp);
        el = tmp;
        // Descent stops at a schema, or when an element has no children or more than one.
        tmp = tmp.getKind() == ObjectKind.SCHEMA ? null : singleChild(tmp);
      }
    }
    else {
      // An element for which getParentOfKind finds a schema records only itself and stays the
      // result.
      pos.put(el.getKind(), el);
    }
    return el;
  }

  @Nullable
  private static DbElement singleChild(@NotNull DbElement el) {
    // Returns null both for an element with no children and for one with two or more; only a
    // single child is returned.
    DbElement onlyChild = null;
    Iterator<DbElement> it = el.getDbChildren(DbElement.class, ObjectKind.NONE).iterator();
    if (!it.hasNext()) return null;

    DbElement tmp = it.next();
    if (!it.hasNext()) onlyChild = tmp;
    return onlyChild;
  }
}
