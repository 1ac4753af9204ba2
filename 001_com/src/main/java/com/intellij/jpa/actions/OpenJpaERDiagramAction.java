/*
 * Opens the entity-relationship diagram for the persistence unit and facet in the current context.
 * JpaDiagramProvider turns a facet and unit pair into a UnitInfo backed by JpaDiagramSupport. It
 * also maps a unit to and from the path of its file in the framework virtual file system, and that
 * path serves as the unit's qualified name.
 */
package com.intellij.jpa.actions;

import com.intellij.diagram.DiagramProvider;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.jpa.JpaDiagramSupport;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.diagram.PersistenceDiagramProvider;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.ElementDescriptionUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.uml.core.actions.ShowDiagram;

import org.jetbrains.annotations.Nullable;

public class OpenJpaERDiagramAction extends ShowDiagram {

  @Override
  public void update(AnActionEvent e) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
    final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(e.getDataContext());

    boolean enabled = facet != null && unit != null;
    e.getPresentation().setEnabled(enabled);
    // When disabled, the action is hidden in popups but stays visible, greyed out, in other
    // places.
    e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
  }

  @Nullable
  public DiagramProvider getProvider(AnActionEvent e) {
    // Each call returns a new provider.
    return new JpaDiagramProvider();
  }

  public static class JpaDiagramProvider extends PersistenceDiagramProvider<PersistencePackage,PersistentObject,PersistentAttribute> {

    public String getID() {
      return "Persistence";
    }

    public String getPresentableName() {
      return "JPA ER Diagram";
    }

    static UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> getUnitInfo(PersistenceFacet facet, PersistencePackage unit) {
      // A unit info needs both parts; if either is missing, null is returned.
      if (unit == null || facet == null) return null;
      JpaDiagramSupport support = new JpaDiagramSupport(facet);
      return new UnitInfo<>(support, unit);
    }

    @Override
    protected Object findInDataContext(DataContext context) {
      final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(context);
      final PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(context);
      return getUnitInfo(facet, unit);
    }

    protected UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> resolveUnitInfoByFQN(String fqn, Project project) {
      // we have VirtualFile for PersistencePackage
      final VirtualFile virtualFile = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(fqn);
      if (virtualFile instanceof PersistencePackageAsVirtualFileImpl) {
        PersistenceFacet facet = ((PersistencePackageAsVirtualFileImpl)virtualFile).getPersistenceFacet();
        PersistencePackage unit = ((PersistencePackageAsVirtualFileImpl)virtualFile).findElement();
        return getUnitInfo(facet, unit);
      }
      return null;
    }

    protected String getUnitQualifiedName(UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> unitInfo) {
      // This reverses resolveUnitInfoByFQN and gives an empty string when no file is found. The
      // cast relies on the support object being the JpaDiagramSupport built in getUnitInfo.
      PersistencePackageAsVirtualFileImpl file = PersistencePackageAsVirtualFileImpl.findFile(unitInfo.myUnit, ((JpaDiagramSupport)unitInfo.mySupport).getFacet());
      return file == null ? "" : file.getPath();
    }

    protected String getUnitDisplayName(UnitInfo<PersistencePackage, PersistentObject, PersistentAttribute> unitInfo, ElementDescriptionLocation location) {
      // With no PSI element, the unit's own name value is used. Otherwise the element description
      // for the location is used, and the element's name replaces it when the description is empty
      // and the element is named.
      final PsiElement element = unitInfo.myUnit.getIdentifyingPsiElement();
      if (element == null) {
        return unitInfo.myUnit.getName().getValue();
      } else {
        String name = ElementDescriptionUtil.getElementDescription(element, location);
        if (StringUtil.isEmpty(name) && element instanceof PsiNamedElement) {
          name = ((PsiNamedElement)element).getName();
        }
        return name;
      }
    }
  }
}
