/*
 * Sets up project-level JPA support when the component is constructed. A listener on the
 * DbPsiFacade modification count drops cached DOM annotations and restarts highlighting whenever
 * that count changes. The project's user data also gets a lazily computed cached value holding
 * every class named in @EntityListeners annotations in project code. The static scan behind that
 * cache can also be called directly, and it returns an empty set while indexes are unavailable.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.highlighting.DomElementAnnotationsManager;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaProjectComponent extends AbstractProjectComponent {
  /**
   * Key under which the constructor stores the cached listener-class collection in the project's
   * user data, so readers fetch it from the project rather than from this component.
   */
  public static final Key<CachedValue<Collection<PsiClass>>> ENTITY_LISTENER_CLASSES_KEY = Key.create("ENTITY_LISTENER_CLASSES_KEY");

  public JpaProjectComponent(final Project project, PsiManager psiManager, final DbPsiFacade dbPsiFacade, final DaemonCodeAnalyzer daemonCodeAnalyzer) {
    super(project);
    ModificationTrackerListener tracker = new ModificationTrackerListener<DbPsiFacade>() {
      public void modificationCountChanged(DbPsiFacade modificationTracker) {
        // Annotations are dropped before the restart so that the re-run highlighting does not
        // reuse results computed against the old database state.
        DomElementAnnotationsManager.getInstance(project).dropAnnotationsCache();
        daemonCodeAnalyzer.restart();
      }
    };
    dbPsiFacade.addModificationTrackerListener(tracker, project);
    project.putUserData(ENTITY_LISTENER_CLASSES_KEY,
      CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(new CachedValueProvider<Collection<PsiClass>>() {
        @Override
        public Result<Collection<PsiClass>> compute() {
          // Tying the result to OUT_OF_CODE_BLOCK_MODIFICATION_COUNT means edits inside method
          // bodies keep the cached set, while changes to declarations or annotations force a
          // rescan on the next read.
          return new Result<Collection<PsiClass>>(calculateEntityListenerClasses(project), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      }, false));
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "JpaProjectComponent";
  }

  public static Collection<PsiClass> calculateEntityListenerClasses(Project project) {
    // Indexes cannot be queried in dumb mode, so the lookup is skipped and the annotation class is
    // treated as absent, which yields an empty set.
    final PsiClass annoPsiClass = DumbService.isDumb(project) ? null : JavaPsiFacade.getInstance(project).findClass("javax.persistence.EntityListeners",
                                                                                            GlobalSearchScope.allScope(project));
    if (annoPsiClass == null) return Collections.emptySet();

    Set<PsiClass> result = new THashSet<PsiClass>();
    // The annotation class may come from libraries (all scope), but only members in project scope
    // are searched for its usages.
    for (PsiMember psiMember : AnnotatedMembersSearch.search(annoPsiClass, GlobalSearchScope.projectScope(project)).findAll()) {
      // Each class value listed in the annotation's collection attribute is read; null values are
      // skipped, and the set collapses duplicates named by several members.
      for (JamClassAttributeElement element : EntityListenerImpl.ENTITY_LISTENERS_ANNO_META.getAttribute(psiMember,
                                                                                                         JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META)) {
        ContainerUtil.addIfNotNull(result, element.getValue());
      }
    }
    return result;
  }
}
