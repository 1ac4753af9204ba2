/*
 * Registers the database diagram kind with the diagram framework and hands out one shared instance
 * of each collaborator: element manager, content manager, VFS resolver, relationship manager and
 * extras. The content manager splits a node's columns into primary-key and other columns. The
 * resolver turns an element into a string built from its data source id, kind and qualified name,
 * and turns such strings back into elements. The relationship manager reports no dependencies,
 * leaving all edges to the data model that createDataModel builds anew for each diagram.
 */
package com.intellij.database.diagram;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.diagram.AbstractDiagramNodeContentManager;
import com.intellij.diagram.DiagramBuilder;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramElementsProvider;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipManager;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.EmptyDiagramVisibilityManager;
import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.diagram.extras.providers.DiagramDnDProvider;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import icons.DatabaseIcons;

import java.util.List;

import org.intellij.lang.annotations.Pattern;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDiagramProvider extends DiagramProvider<DbElement> implements DumbAware {
  public static final String ID = "DATABASE";
  private static final DiagramCategory COLUMNS = new DiagramCategory("Columns", DatabaseIcons.Col, true);
  private static final DiagramCategory ID_COLUMNS = new DiagramCategory("Key columns", DatabaseIcons.ColGoldKey, true);
  private static final DiagramCategory[] CATEGORIES = new DiagramCategory[]{ID_COLUMNS, COLUMNS};

  /**
   * Created once, so createVisibilityManager returns the same instance on every call.
   */
  private final EmptyDiagramVisibilityManager myVisibilityManager = new EmptyDiagramVisibilityManager();
  private final DbDiagramElementManager         myElementManager  = new DbDiagramElementManager();
  private final DiagramNodeContentManager myCategoryManager = new AbstractDiagramNodeContentManager() {
    @Override
    public DiagramCategory[] getContentCategories() {
      return CATEGORIES;
    }

    @Override
    public boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation) {
      // DasUtil.isPrimary splits the columns, so each column falls in exactly one of the two
      // categories and non-column items fall in neither.
      if (COLUMNS.equals(category)) {
        return element instanceof DbColumn && !DasUtil.isPrimary((DbColumn)element);
      }
      else if (ID_COLUMNS.equals(category)) {
        return element instanceof DbColumn && DasUtil.isPrimary((DbColumn)element);
      }
      else {
        return false;
      }
    }
  };
  private final DiagramVfsResolver<DbElement> myVfsResolver = new DiagramVfsResolver<DbElement>() {
    @Override
    public String getQualifiedName(DbElement element) {
      // A data source maps to its unique id alone; any other element gets its source id, a dot,
      // its kind name, a colon and its qualified name, so a source S holding an element of kind K
      // named Q gives "S.K:Q".
      return element.getDataSource().getUniqueId() + (element instanceof DbDataSource ? "" : "." + element.getKind().name() + ":" + QNameUtil.getQualifiedName(element));
    }

    @Override
    public DbElement resolveElementByFQN(String fqn, Project project) {
      // Text up to the first dot is the data source id; with no dot the whole string is the id and
      // the data source itself is returned, and an unknown id gives null.
      int idx = fqn.indexOf('.');
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(idx == -1 ? fqn : fqn.substring(0, idx));
      if (dataSource == null || idx == -1) return dataSource;
      String typedQName = fqn.substring(idx + 1);
      // The qualified name follows the first colon; candidates with that name are checked against
      // the kind prefix so objects of different kinds sharing a name are told apart, and no match
      // gives null.
      String qname = typedQName.substring(typedQName.indexOf(':') + 1);
      for (DasObject object : QNameUtil.findByQName(dataSource.getModel(), qname, DasUtil.TO_NAME)) {
        if (typedQName.startsWith(object.getKind().name() + ":")) return DbImplUtil.findElement(dataSource, object);
      }

      return null;
    }
  };
  private final DiagramRelationshipManager<DbElement> myRelationshipManager = new DiagramRelationshipManager<DbElement>() {
    @Nullable
    @Override
    public DiagramRelationshipInfo getDependencyInfo(DbElement e1, DbElement e2, DiagramCategory category) {
      return null;
    }

    @Override
    public DiagramCategory[] getContentCategories() {
      return DiagramCategory.EMPTY_ARRAY;
    }
  };
  private final DiagramExtras<DbElement> myExtras = new DiagramExtras<DbElement>() {
    // Accepts the same objects that may become nodes; wrapToModelObject casts without checking, so
    // it expects objects that passed isAcceptedForDnD.
    private final DiagramDnDProvider<DbElement> DND_PROVIDER = new DiagramDnDProvider<DbElement>() {
      @Override
      public boolean isAcceptedForDnD(Object object, Project project) {
        return DbDiagramElementManager.isAcceptedAsNodeImpl(object);
      }

      @Override
      public DbElement[] wrapToModelObject(Object object, Project project) {
        return new DbElement[] {
          (DbElement)object
        };
      }
    };

    @Override
    public DiagramElementsProvider<DbElement>[] getElementsProviders() {
      return DiagramElementsProvider.EMPTY_ARRAY;
    }

    @Override
    public DiagramDnDProvider<DbElement> getDnDProvider() {
      return DND_PROVIDER;
    }

    @Nullable
    @Override
    public Object getData(String dataId, List<DiagramNode<DbElement>> nodes, DiagramBuilder builder) {
      // Requests for the help id get a fixed topic; all other data ids go to the default handling.
      if (PlatformDataKeys.HELP_ID.is(dataId)) return "reference.persistencediagram";
      return super.getData(dataId, nodes, builder);
    }
  };

  public DbDiagramProvider() {
    // Gives the element manager a reference back to this provider.
    myElementManager.setUmlProvider(this);
  }

  @Pattern("[a-zA-Z0-9_-]*")
  @Override
  public String getID() {
    return ID;
  }

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    return myVisibilityManager;
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return myCategoryManager;
  }

  @Override
  public DiagramElementManager<DbElement> getElementManager() {
    return myElementManager;
  }

  @Override
  public DiagramVfsResolver<DbElement> getVfsResolver() {
    return myVfsResolver;
  }

  @Override
  public DiagramRelationshipManager<DbElement> getRelationshipManager() {
    return myRelationshipManager;
  }

  @Override
  public DiagramDataModel<DbElement> createDataModel(@NotNull Project project, @Nullable DbElement element, @Nullable VirtualFile file, DiagramPresentationModel presentationModel) {
    return new DbDiagramDataModel(project, element, this);
  }

  @NotNull
  @Override
  public DiagramExtras<DbElement> getExtras() {
    return myExtras;
  }

  @Override
  public String getActionName(boolean isPopup) {
    return "Visualisation";
  }

  @Override
  public String getPresentableName() {
    return "DB Diagrams";
  }
}
