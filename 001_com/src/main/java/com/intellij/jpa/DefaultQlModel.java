/*
 * Supplies a query-language model with the persistence mappings visible from a file or a module.
 * Both constructors record whether the model is Hibernate-flavoured, along with the module. The
 * file constructor also keeps a smart pointer to the file when it is XML, so the reference
 * survives reparsing. processPersistenceMappings passes each unit's mappings, from every
 * persistence facet of the module and its dependencies, to the processor. It then passes the
 * current file's own mappings too, unless one of those units already merged them.
 */
package com.intellij.jpa;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.PairProcessor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DefaultQlModel extends AbstractQlModel {
  private final boolean myHibernate;
  private final Module myModule;
  private final SmartPsiElementPointer<XmlFile> myFilePointer;

  public DefaultQlModel(final boolean hibernate, final PsiFile file) {
    super(file.getProject());
    myHibernate = hibernate;
    // The module can be null for a file outside any module; then no facets are found and
    // getPersistenceFacets returns an empty list.
    myModule = ModuleUtil.findModuleForPsiElement(file);
    // A non-XML file gets no pointer, so processPersistenceMappings has no current file to add.
    myFilePointer = file instanceof XmlFile? SmartPointerManager.getInstance(file.getProject()).createSmartPsiElementPointer((XmlFile)file) : null;
  }

  public DefaultQlModel(final boolean hibernate, final Module module) {
    super(module.getProject());
    myHibernate = hibernate;
    myModule = module;
    myFilePointer = null;
  }

  protected boolean isHibernate() {
    return myHibernate;
  }

  @NotNull
  protected List<? extends PersistenceFacet> getPersistenceFacets() {
    return myModule == null? Collections.<PersistenceFacet>emptyList() : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(myModule);
  }

  protected void processPersistenceMappings(final PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
    // process visible entity mappings
    final XmlFile file = myFilePointer == null? null : myFilePointer.getElement();

    // The pointer may yield null once its file is gone, which leaves no current-file mappings.
    final DomFileElement<DomElement> fileElement = file == null? null :
                                                   DomManager.getDomManager(file.getProject()).getFileElement(file, DomElement.class);

    final PersistenceMappings entityMappingsFromCurrentFile =
      fileElement != null && fileElement.getRootElement() instanceof PersistenceMappings? (PersistenceMappings)fileElement.getRootElement() : null;

    // Starting at true when the current file has no mappings skips the extra call at the end.
    boolean currentFileAlreadyProcessed = entityMappingsFromCurrentFile == null;

    if (myModule != null) {
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(myModule)) {
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          final PersistenceMappings mappings = facet.getEntityMappings(unit);
          // Once the flag is true, the short-circuit skips the check. For example, if the current
          // file is one of the merged implementations behind a unit's mappings, it is not
          // processed a second time.
          currentFileAlreadyProcessed = currentFileAlreadyProcessed || ModelMergerUtil.getImplementations(mappings).contains(entityMappingsFromCurrentFile);
          final PersistenceModelBrowser modelBrowser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null);
          processor.process(mappings, modelBrowser);
        }
      }
    }

    if (!currentFileAlreadyProcessed) {
      // The current file belongs to no unit seen above, so its model browser is built from its own
      // DOM element.
      processor.process(entityMappingsFromCurrentFile, PersistenceCommonUtil.createSameUnitsModelBrowser((DomElement)entityMappingsFromCurrentFile));
    }
  }
}
