/*
 * Warns when a persistence descriptor DOM file is not registered in any JPA facet of the modules
 * it belongs to, and offers quick fixes that register it. checkFileElement picks the modules to
 * search, gathers their JPA facets and compares each facet's persistence descriptors with the
 * file's virtual file. If there are no facets at all, the offered fix creates one. If facets exist
 * but none lists the file, the fix adds the file to an existing facet. Both fixes share doFix,
 * which acts directly in the single-module case and otherwise asks the user through a popup, then
 * updates the facet in a write command and restarts highlighting.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.PopupChooserBuilder;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.components.JBList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDomFacetInspection extends BasicDomElementsInspection<Persistence> {

  public JpaDomFacetInspection() {
    super(Persistence.class);
  }

  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.persistence.xml.facet");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "JpaConfigDomFacetInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  public void checkFileElement(final DomFileElement<Persistence> domFileElement, final DomElementAnnotationHolder holder) {
    final Module module = domFileElement.getModule();
    final VirtualFile virtualFile = domFileElement.getFile().getVirtualFile();
    assert virtualFile != null;
    boolean jpaFacetFound = false;
    final Project project = domFileElement.getManager().getProject();
    // A file with no module is checked against every module of the project; otherwise only the
    // modules returned by getAllDependentModules for its module are searched.
    final Module[] modulesToLookAt = module == null? ModuleManager.getInstance(project).getModules() : JamCommonUtil.getAllDependentModules(module);
    // With no modules there is nothing to register the file in, so no warning and no fix are
    // produced.
    if (modulesToLookAt.length == 0) {
      return; // there are no modules to check
    }
    final List<JpaFacet> facets = collectFacets(modulesToLookAt);
    for (final JpaFacet cfgFacet : facets) {
      for (final ConfigFile config : cfgFacet.getDescriptors()) {
        // A descriptor matches only if it is the persistence kind (compared by identity) and
        // points at this very file; the loop keeps going after a match, but the flag only ever
        // turns true.
        if (JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA == config.getMetaData() && virtualFile.equals(config.getVirtualFile())) {
          jpaFacetFound = true;
        }
      }
    }
    // Both branches use the same message; they differ only in the fix: no facets means a facet
    // must be created (AddFacetFix), existing facets mean the file is added to one
    // (AddToFacetConfigurationFix).
    if (facets.isEmpty()) {
      holder.createProblem(domFileElement, HighlightSeverity.WARNING, JpaMessages.message("warning.cfg.xml.not.in.any.facet"), createAddFacetQuickFix(modulesToLookAt));
    }
    else {
      if (!jpaFacetFound){
        holder.createProblem(domFileElement, HighlightSeverity.WARNING, JpaMessages.message("warning.cfg.xml.not.in.any.facet"), new LocalQuickFix[]{new AddToFacetConfigurationFix(modulesToLookAt)});
      }
    }
  }

  private static List<JpaFacet> collectFacets(final Module[] modulesToLookAt) {
    // Flattens the JPA facets of each module into one list, in module order.
    return ContainerUtil.concat(modulesToLookAt, module -> FacetManager.getInstance(module).getFacetsByType(JpaFacet.ID));
  }

  public static LocalQuickFix[] createAddFacetQuickFix(Module[] contextModules) {
    return new LocalQuickFix[]{new AddFacetFix(contextModules)};
  }

  /**
   * Registers the file's URL as the persistence descriptor of a facet chosen from myModules;
   * startInWriteAction is false because the fix may open a popup first and opens its own write
   * command in doAddToFacet.
   */
  private static class AddToFacetConfigurationFix extends IntentionAndQuickFixAction {
    private final Module[] myModules;

    public AddToFacetConfigurationFix(final Module[] modules) {
      myModules = modules;
    }

    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.add.to.facet.configuration");
    }

    @NotNull
    public String getFamilyName() {
      return JpaMessages.message("jpa.quickfix.family");
    }

    public boolean startInWriteAction() {
      return false;
    }

    public void applyFix(@NotNull final Project project, final PsiFile file, @Nullable Editor editor) {
      doFix(project, file.getVirtualFile(), editor);
    }

    private void doFix(final Project project, final VirtualFile virtualFile, final Editor editor) {
      final String url = virtualFile.getUrl();

      final List<JpaFacet> facets = collectFacets(myModules);

      // first check for trivial case
      if (myModules.length == 1 && (facets.isEmpty() || facets.size() == 1)) {
        doAddToFacet(myModules[0], facets.isEmpty()? null : facets.get(0), url);
      }
      else {
        final List<Object> itemsToShow = new ArrayList<>();
        ContainerUtil.addAll(itemsToShow, myModules);
        itemsToShow.addAll(facets);
        // A module that already owns a JPA facet is replaced by its facet, e.g. modules A and B
        // with facet A/JPA leave the items B and A/JPA.
        for (JpaFacet facet : facets) {
          itemsToShow.remove(facet.getModule());
        }
        // Sorting by the shown name keeps each facet next to its module's name, since facet names
        // are prefixed with the module name.
        Collections.sort(itemsToShow, (o1, o2) -> Comparing.compare(getItemName(o1), getItemName(o2)));

        final JList list = new JBList(itemsToShow.toArray());
        list.setCellRenderer(new ColoredListCellRenderer() {
          @Override
          protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
            // Items are only Modules or Facets, so anything that is not a Module is cast to Facet
            // for its type icon.
            setIcon(value instanceof Module? ModuleType.get(((Module)value)).getIcon() : ((Facet)value).getType().getIcon());
            append(getItemName(value));
          }
        });
        new PopupChooserBuilder(list)
          .setTitle(JpaMessages.message("popup.title.choose.module.and.facet"))
          .setMovable(true)
          .setItemChoosenCallback(() -> {
            final Object selection = list.getSelectedValue();
            // A chosen module means "create a facet there" (facet null); a chosen facet supplies
            // both its module and itself.
            final Module module = selection instanceof Module? (Module)selection : ((Facet)selection).getModule();
            final JpaFacet facet = selection instanceof Module? null : (JpaFacet)selection;
            doAddToFacet(module, facet, url);
          })
          .setFilteringEnabled(o -> getItemName(o))
          .createPopup()
          .showCenteredInCurrentWindow(project);
      }
    }

    private static String getItemName(Object obj) {
      // Facets are shown as "module/facet", e.g. "core/JPA", so that facets of different modules
      // can be told apart.
      return obj instanceof Module? ((Module)obj).getName() : ((Facet)obj).getModule().getName() + "/" + ((Facet)obj).getName();
    }

    private void doAddToFacet(@NotNull final Module module, @Nullable final JpaFacet facet, final String url) {
      // The change runs as an undoable write command named after the fix.
      new WriteCommandAction.Simple(module.getProject(), getName(), PsiFile.EMPTY_ARRAY) {
        protected void run() throws Throwable {
          // With no facet given, a new JPA facet with the type's default name is added to the
          // module.
          final JpaFacet jpaFacet = facet != null ? facet :
                                   FacetManager.getInstance(module).addFacet(JpaFacetType.getInstance(), JpaFacetType.getInstance().getDefaultFacetName(), null);
          // Replaces the facet's persistence descriptor entry with this file's URL.
          jpaFacet.getConfiguration().getDescriptorsConfiguration().replaceConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, url);
        }
      }.execute();
      // Dropping the DOM annotation cache and restarting the analyzer makes the warning
      // re-evaluate against the updated facet.
      DomElementAnnotationsManager.getInstance(module.getProject()).dropAnnotationsCache();
      DaemonCodeAnalyzer.getInstance(module.getProject()).restart();
    }
  }

  /**
   * Behaves exactly like its parent and only changes the fix name, since it is offered when no
   * facet exists and doAddToFacet then receives a null facet.
   */
  private static class AddFacetFix extends AddToFacetConfigurationFix {

    public AddFacetFix(Module[] modules) {
      super(modules);
    }

    @NotNull
    public String getName() {
      return JpaMessages.message("name.fix.create.facet.and.add.to.facet.configuration");
    }

  }
}
