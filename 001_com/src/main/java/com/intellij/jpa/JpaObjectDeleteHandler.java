/*
 * Tells the JAM delete machinery what else must go when a JPA model element is deleted, adding to
 * collections supplied by the caller. For a persistent object, addPsiElements collects its class
 * and every DOM tag in the persistence units that refers to that class. It searches all
 * persistence facets of the class's module and its dependencies. For a listener it collects only
 * the listener class. addModelElements walks every persistent object in those units. It marks
 * objects mapped to the same class, and attributes of other objects whose embedded or relationship
 * targets include such an object.
 */
package com.intellij.jpa;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.Collection;

public class JpaObjectDeleteHandler extends JamDeleteHandler {

  @Override
	public void addPsiElements(final CommonModelElement modelElement, final Collection<PsiElement> elementsToDelete) {
    if(modelElement instanceof PersistentObject) {
      final PsiClass clazz = ((PersistentObject)modelElement).getClazz().getValue();
      // Module is non-null only when clazz is non-null, so the loop below can call clazz.equals
      // without a null check.
      final Module module = clazz == null? null : ModuleUtil.findModuleForPsiElement(clazz);

      ContainerUtil.addIfNotNull(elementsToDelete, clazz);
      if (module != null) {
        for(PersistenceFacet facet: PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
          for(PersistencePackage unit: facet.getPersistenceUnits()) {
            for (GenericValue<PsiClass> classRef: unit.getModelHelper().getClasses()) {
              // Only DOM-backed references carry an XML tag to delete; other GenericValue kinds
              // are skipped.
              if(clazz.equals(classRef.getValue()) && classRef instanceof GenericDomValue) {
                ContainerUtil.addIfNotNull(elementsToDelete, ((GenericDomValue)classRef).getXmlTag());
              }
            }
          }
        }
      }
    } else if(modelElement instanceof PersistenceListener) {
      final PersistenceListener listener = (PersistenceListener) modelElement;
      // A listener has no unit-level class references here, so only its class is collected.
      ContainerUtil.addIfNotNull(elementsToDelete, listener.getClazz().getValue());
    }
  }
  @Override
  public void addModelElements(final CommonModelElement modelElement, final Collection<CommonModelElement> modelElementsToDelete) {
    // Invalid elements and anything that is not a persistent object add nothing.
    if(modelElement instanceof PersistentObject && modelElement.isValid()) {
      final PsiClass clazz = ((PersistentObject)modelElement).getClazz().getValue();
      final Module module = clazz == null? null : ModuleUtil.findModuleForPsiElement(clazz);
      // Without a module there are no facets to search, so nothing is added.
      if (module == null) return;

      // returns false for objects mapped to the class being deleted
      final Processor<PersistentObject> safeToDeleteObject = new Processor<PersistentObject>() {
        public boolean process(PersistentObject object) {
          // The PSI manager's equivalence check is used rather than reference identity, so
          // separate PSI instances of the same class still match.
          return !clazz.getManager().areElementsEquivalent(clazz, object.getClazz().getValue());
        }
      };

      for(PersistenceFacet facet: PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
        for(PersistencePackage unit: facet.getPersistenceUnits()) {
          // A browser is built for each facet and unit pair, so attribute and target queries stay
          // within that unit.
          final PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(facet, unit, null);
          PersistenceMappings entityMappings = facet.getEntityMappings(unit);
          for (PersistentObject object : PersistenceCommonUtil.queryPersistentObjects(entityMappings)) {
            // An object mapped to the deleted class is itself removed, and its attributes are not
            // examined.
            if (!safeToDeleteObject.process(object)) {
              modelElementsToDelete.add(object);
            }
            else {
              for (PersistentAttribute attribute : browser.queryAttributes(object)) {
                Query<PersistentObject> objects = null;
                if (attribute instanceof PersistentEmbeddedAttribute) {
                  objects = browser.queryTargetPersistentObjects((PersistentEmbeddedAttribute)attribute);
                }
                else if (attribute instanceof PersistentRelationshipAttribute) {
                  objects = browser.queryTargetPersistentObjects((PersistentRelationshipAttribute)attribute);
                }
                else {
                  // Basic attributes point at no other object, so they can never depend on the
                  // deleted class.
                  continue;
                }

                // forEach returns false as soon as the processor rejects a target, meaning some
                // target is mapped to the deleted class. For example, if Order has a relationship
                // attribute targeting the Customer being deleted, that attribute is added while
                // Order itself stays.
                if (!objects.forEach(safeToDeleteObject)) {
                  modelElementsToDelete.add(attribute);
                }
              }
            }
          }
        }
      }
    }
  }
}
