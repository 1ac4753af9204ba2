/*
 * Shows JPA persistent objects in a finder panel. They are gathered from the persistence facets of
 * one module, or of the whole project when no module is given. Items are deduplicated, sorted by
 * name and drawn as a quoted name followed by a gray class name. Selecting an object that has
 * attributes opens a JpaEntityAttributesFinderRecursivePanel, which reads the selection back
 * through getSelectedValue. For any other object the right side shows documentation for the
 * object's identifying PSI element. getData exposes that same element as the navigation target.
 */
package com.intellij.jpa.view.finder;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntitiesFinderRecursivePanel extends FinderRecursivePanel<PersistentObject> {

  /**
   * Null means project-wide scope; getListItems chooses between module and project facets on this.
   */
  private final Module myModule;

  public JpaEntitiesFinderRecursivePanel(@NotNull final FinderRecursivePanel parent,
                                         @Nullable final Module module,
                                         final DefaultActionGroup actions, @NotNull String groupId) {
    // The project comes from the parent panel, so both levels of the finder share it.
    super(parent.getProject(), parent, groupId);
    myModule = module;
  }

  @Nullable
  protected JComponent createRightComponent(final PersistentObject persistentObject) {
    // Attributes take priority: an object with at least one attribute always gets the attribute
    // panel, never documentation.
    if (hasChildren(persistentObject)) {
      return new JpaEntityAttributesFinderRecursivePanel(this);
    }
    final PsiElement element = getPsiElement(persistentObject);
    if (element != null) {
      final DocumentationManager documentationManager = DocumentationManager.getInstance(getProject());
      final DocumentationComponent component = new DocumentationComponent(documentationManager);
      documentationManager.fetchDocInfo(element, component);
      // Ties the documentation component's disposal to this panel so it does not outlive the
      // panel.
      Disposer.register(this, component);
      return component;
    }
    // Reached when the object has no identifying PSI element; the panel then has no right-hand
    // content.
    return null;
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    // With nothing selected, getPsiElement returns null and every request falls through to the
    // superclass.
    final PersistentObject jamElement = getSelectedValue();
    @Nullable final PsiElement element = getPsiElement(jamElement);

    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
      return element;
    }

    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(@Nullable final PersistentObject persistentObject) {
    return persistentObject == null ? null : persistentObject.getIdentifyingPsiElement();
  }

  @Nullable
  private static String getPersistentObjectName(@NotNull final PersistentObject persistentObject) {
    // Invalid objects give null, so the item text and the renderer skip the name rather than read
    // a stale model.
    if (!persistentObject.isValid()) return null;
    return ElementPresentationManager.getElementName(persistentObject);
  }

  @Nullable
  private static String getPersistentObjectClassName(@NotNull final PersistentObject persistentObject) {
    if (!persistentObject.isValid()) return null;
    return JavaeeUtil.getClassPresentableText(persistentObject.getClazz(), true, false);
  }

  @NotNull
  protected String getItemText(final PersistentObject persistentObject) {
    final StringBuilder result = new StringBuilder();
    String name = getPersistentObjectName(persistentObject);

    if (name != null) {
      result.append(name);
      result.append(" ");
    }


    final String className = getPersistentObjectClassName(persistentObject);
    if (className != null) {
      result.append(className);
    }

    return result.toString();
  }

  @Nullable
  protected JComponent createDefaultRightComponent() {
    return super.createDefaultRightComponent();
  }

  protected void doCustomizeCellRenderer(final SimpleColoredComponent comp,
                                         final JList list,
                                         final PersistentObject persistentObject,
                                         final int index,
                                         final boolean selected,
                                         final boolean hasFocus) {
    // Three outcomes: a quoted name with a gray "(Class)" suffix, the plain class text when the
    // name is blank, or only the icon when both are blank.
    comp.clear();
    comp.setIcon(getItemIcon(persistentObject));
    @Nullable final String attrName = getPersistentObjectName(persistentObject);
    @Nullable final String type = getPersistentObjectClassName(persistentObject);
    if (!StringUtil.isEmptyOrSpaces(attrName)) {
      comp.append("\"" + attrName + "\"");
      if (!StringUtil.isEmptyOrSpaces(type)) {
        comp.append(" (" + type + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
    }
    else if (!StringUtil.isEmptyOrSpaces(type)){
      comp.append(type);
    }
  }

  @Nullable
  protected Icon getItemIcon(final PersistentObject persistentObject) {
    return ElementPresentationManager.getIcon(persistentObject);
  }

  @NotNull
  protected List<PersistentObject> getListItems() {
    // A set, so that an object reached through several facets appears only once.
    final HashSet<PersistentObject> objectSet = new HashSet<PersistentObject>();
    final Processor<PersistentObject> processor = new Processor<PersistentObject>() {
      public boolean process(final PersistentObject persistentObject) {
        objectSet.add(persistentObject);
        // Returning true keeps the query going over all objects.
        return true;
      }
    };
    final CommonProcessors.CollectProcessor<PersistentObject> collectProcessor = new CommonProcessors.CollectProcessor<PersistentObject>();
    List<PersistenceFacet> facets = myModule != null
                                    ? PersistenceCommonUtil.getAllPersistenceFacets(myModule)
                                    : PersistenceCommonUtil.getAllPersistenceFacets(getProject());
    for (PersistenceFacet facet : facets) {
      final PersistenceMappings mappings = facet.getAnnotationEntityMappings();
      if (mappings != null) {
        PersistenceCommonUtil.queryPersistentObjects(mappings).forEach(processor);
      }
    }
    // The set has no defined order; the sort below sets the display order.
    List<PersistentObject> entities = new ArrayList<PersistentObject>(objectSet);
    // Objects without a name compare equal to anything, so only named objects are ordered by name.
    Collections.sort(entities, new Comparator<PersistentObject>() {
      public int compare(final PersistentObject classes, final PersistentObject classes1) {
        String s1 = getPersistentObjectName(classes);
        String s2 = getPersistentObjectName(classes1);
        return s1 != null && s2 != null ? s1.compareTo(s2) : 0;
      }
    });
    return entities;
  }

  protected boolean hasChildren(final PersistentObject persistentObject) {
    // Invalid objects never count as having children, so they never open the attribute panel.
    return persistentObject.isValid() && persistentObject.getObjectModelHelper().getAttributes().size() > 0;
  }

  public Module getModule() {
    return myModule;
  }
}
