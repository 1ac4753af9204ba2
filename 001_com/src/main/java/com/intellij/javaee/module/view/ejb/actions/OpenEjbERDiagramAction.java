/*
 * Opens an entity-bean ER diagram for an EJB facet and supplies the diagram provider behind it.
 * update reads the facet from the selected node and enables the action only if the facet's ejb-jar
 * root has entity beans. getProvider looks the provider up by the same ID the nested provider
 * returns. The provider turns a facet into unit info through getUnitInfo. It also maps that unit
 * to a path in the framework virtual file system and back again, so a diagram can be stored by
 * name and reopened.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.diagram.DiagramProvider;
import com.intellij.facet.Facet;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.moduleLevel.EjbPersistenceDiagramSupport;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.diagram.PersistenceDiagramProvider;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.uml.core.actions.ShowDiagram;
import com.intellij.usageView.UsageViewLongNameLocation;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.Nullable;

public class OpenEjbERDiagramAction extends ShowDiagram
{

	@Override
	public void update(final AnActionEvent e)
	{
		JavaeeFacet facet = JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(e.getDataContext());
		EjbJar root = facet instanceof EjbFacet ? ((EjbFacet) facet).getXmlRoot() : null;
		// For example, an EJB facet whose ejb-jar declares only session beans has an empty entity
		// list and stays disabled.
		boolean enabled = root != null && !root.getEnterpriseBeans().getEntities().isEmpty();
		e.getPresentation().setEnabled(enabled);
		// In popup menus a disabled action is hidden, while in toolbars and main menus it stays
		// visible but greyed.
		e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
	}

	@Nullable
	public DiagramProvider getProvider(final AnActionEvent e)
	{
		// This string must equal EjbDiagramProvider.ID, or the lookup finds no provider.
		return DiagramProvider.findByID("EntityBeans");
	}

	public static class EjbDiagramProvider extends PersistenceDiagramProvider<EjbJar, EntityBean, JavaeeModelElement>
	{
		public static final String ID = "EntityBeans";

		@Pattern("[a-zA-Z0-9_-]*")
		public String getID()
		{
			return ID;
		}

		public String getPresentableName()
		{
			return "EJB ER Diagram";
		}

		/**
		 * Returns null for a null facet, a non-EJB facet, or an EJB facet without a parsed ejb-jar
		 * root. Otherwise it wraps the facet in EjbPersistenceDiagramSupport, which the later
		 * casts depend on.
		 */
		static UnitInfo<EjbJar, EntityBean, JavaeeModelElement> getUnitInfo(Facet facet)
		{
			EjbJar root = facet instanceof EjbFacet ? ((EjbFacet) facet).getXmlRoot() : null;
			return root != null
					? new UnitInfo<EjbJar, EntityBean, JavaeeModelElement>(new EjbPersistenceDiagramSupport((EjbFacet) facet), root)
					: null;
		}

		protected Object findInDataContext(DataContext dataContext)
		{
			return getUnitInfo((Facet) JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getData(dataContext));
		}

		protected UnitInfo<EjbJar, EntityBean, JavaeeModelElement> resolveUnitInfoByFQN(String fqn, Project project)
		{
			// The qualified name is the path made by getUnitQualifiedName, so this reverses that
			// mapping. A path that resolves to no facet file yields a null facet and so null unit
			// info.
			VirtualFile file = FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(fqn);
			Facet<?> facet = file instanceof FacetAsVirtualFile ? ((FacetAsVirtualFile) file).findFacet() : null;
			return getUnitInfo(facet);
		}

		protected String getUnitQualifiedName(final UnitInfo<EjbJar, EntityBean, JavaeeModelElement> unitInfo)
		{
			// The cast holds because getUnitInfo only ever builds units with
			// EjbPersistenceDiagramSupport.
			return FacetAsVirtualFileImpl.fileByPath(((EjbPersistenceDiagramSupport) unitInfo.mySupport).getFacet()).getPath();
		}

		protected String getUnitDisplayName(final UnitInfo<EjbJar, EntityBean, JavaeeModelElement> unitInfo, final ElementDescriptionLocation location)
		{
			String moduleName = ((EjbPersistenceDiagramSupport) unitInfo.mySupport).getFacet().getModule().getName();
			// For a module named "core", the long-name location gives "Entity Beans (in core)" and
			// every other location gives just "core".
			return location == UsageViewLongNameLocation.INSTANCE ? "Entity Beans (in " + moduleName + ")" : moduleName;
		}
	}
}
