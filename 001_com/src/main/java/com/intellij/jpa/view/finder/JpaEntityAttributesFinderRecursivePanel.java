/*
 * Lists the attributes of the persistent object selected in the parent
 * JpaEntitiesFinderRecursivePanel, as the last level of the finder. getListItems rebuilds the list
 * from the parent's selection and sorts id attributes first, then by name. The selected
 * attribute's PSI member is offered as the navigation target. The panel has no right-hand
 * component, and hasChildren always returns false.
 */
package com.intellij.jpa.view.finder;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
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

public class JpaEntityAttributesFinderRecursivePanel extends FinderRecursivePanel<PersistentAttribute> {
  @NotNull
  private final JpaEntitiesFinderRecursivePanel myParent;

  public JpaEntityAttributesFinderRecursivePanel(@NotNull final JpaEntitiesFinderRecursivePanel parent) {
    super(parent);
    myParent = parent;
  }

  @Nullable
  protected JComponent createRightComponent(final PersistentAttribute persistentAttr) {
    // Attributes have no detail view.
    return null;
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    final PersistentAttribute jamElement = getSelectedValue();
    // A null selection gives a null element, so the request goes to the superclass.
    @Nullable final PsiElement element = getPsiElement(jamElement);

    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
      return element;
    }

    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(@Nullable final PersistentAttribute persistentAttr) {
    // Navigation goes to the attribute's field or method.
    return persistentAttr == null ? null : persistentAttr.getPsiMember();
  }

  @Nullable
  private static String getPersistentAttributeName(@NotNull final PersistentAttribute persistentAttr) {
    // Invalid attributes give null, which the renderer shows as the unknown placeholder.
    if (!persistentAttr.isValid()) return null;
    return ElementPresentationManager.getElementName(persistentAttr);
  }

  @NotNull
  protected String getItemText(final PersistentAttribute persistentAttr) {
    final StringBuilder result = new StringBuilder();
    String name = getPersistentAttributeName(persistentAttr);

    if (name != null) {
      result.append(name);
      result.append(" ");
    }

    PsiType persistentType = persistentAttr.getPsiType();
    if (persistentType != null) {
      result.append(persistentType.getPresentableText());
    }

    return result.toString();
  }

  @Nullable
  protected JComponent createDefaultRightComponent() {
    // Null here and in createRightComponent means this level never shows a right-hand panel.
    return null;
  }

  protected void doCustomizeCellRenderer(final SimpleColoredComponent comp,
                                         final JList list,
                                         final PersistentAttribute persistentAttr,
                                         final int index,
                                         final boolean selected,
                                         final boolean hasFocus) {
    comp.clear();
    comp.setIcon(getItemIcon(persistentAttr));
    @Nullable final String attrName = getPersistentAttributeName(persistentAttr);
    // Unlike getItemText, this uses the canonical type text with no space, for example
    // "id"(java.lang.Long) with the quotes shown.
    if (!StringUtil.isEmptyOrSpaces(attrName)) {
      comp.append("\"" + attrName + "\"");
      final PsiType type = persistentAttr.getPsiType();
      if (type != null) {
        comp.append("(" + type.getCanonicalText() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
    } else {
      // Covers invalid attributes and attributes with blank names.
      comp.append("<unknown>", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
  }

  @Nullable
  protected Icon getItemIcon(final PersistentAttribute persistentAttr) {
    return ElementPresentationManager.getIcon(persistentAttr);
  }

  @NotNull
  protected List<PersistentAttribute> getListItems() {
    List<PersistentAttribute> models = new ArrayList<PersistentAttribute>();
    // A null or invalid parent selection leaves the list empty.
    final PersistentObject pair = myParent.getSelectedValue();

    if (pair != null && pair.isValid()) {
      models.addAll(pair.getObjectModelHelper().getAttributes());
    }

    Collections.sort(models, new Comparator<PersistentAttribute>() {
      public int compare(final PersistentAttribute aObject, final PersistentAttribute aObject1) {
        // Id attributes go first, and the rest sort by name. For example, name, id (the id
        // attribute) and amount become id, amount, name.
        final boolean b1 = aObject.getAttributeModelHelper().isIdAttribute();
        final boolean b2 = aObject1.getAttributeModelHelper().isIdAttribute();
        if (b1 != b2) return b1 ? -1 : 1;
        
        String s1 = getPersistentAttributeName(aObject);
        String s2 = getPersistentAttributeName(aObject1);
        return s1 != null && s2 != null ? s1.compareTo(s2) : 0;
      }
    });

    return models;
  }

  protected boolean hasChildren(final PersistentAttribute bean) {
    // Attributes are the leaf level, so no further panel opens.
    return false;
  }
}
