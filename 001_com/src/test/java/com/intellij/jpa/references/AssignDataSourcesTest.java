/*
 * Sets up a project with two persistence units and one data source, gives one unit an id that
 * names no data source, then drives the registered action and its settings page. The nested page
 * class is reached by reflection and made accessible before it is built from the facet. The page's
 * table has one row per unit in declaration order, with the data source in column 1; reset loads
 * the facet's current settings and apply writes the edited table back to it.
 */
package com.intellij.jpa.references;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.UnitSettingMapConfigurable;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.Map;

import static org.junit.Assert.*;

/** Unit to data source: the registered action offers, for a facet, a page mapping each unit to a data source. */
public class AssignDataSourcesTest {
  @Test
  @SuppressWarnings("unchecked")
  public void unitsAreMappedToDataSources() throws Exception {
    JpaTestProject p = new JpaTestProject()
      .persistenceXml("<persistence-unit name=\"shop\"/><persistence-unit name=\"audit\"/>");
    LocalDataSource local = new LocalDataSource("pg", "org.postgresql.Driver", "jdbc:postgresql://localhost:5432/test", "postgres", "");
    DataSourceStorage.getProjectStorage(p.getProject()).addDataSource(local);
    JpaFacet facet = (JpaFacet)PersistenceCommonUtil.getAllPersistenceFacets(p.getModule()).get(0);
    PersistencePackage shop = facet.getPersistenceUnits().get(0);
    PersistencePackage audit = facet.getPersistenceUnits().get(1);
    // An id that matches no data source in the project.
    facet.setDataSourceId(audit, "gone");

    AnAction action = ActionManager.getInstance().getAction("Jpa.AssignDataSources");
    // The data context carries only the facet, under the persistence facet key, and update decides
    // enablement from it.
    AnActionEvent event = new AnActionEvent(null, SimpleDataContext.getSimpleContext(Map.of(PersistenceDataKeys.PERSISTENCE_FACET.getName(), facet), null),
                                            "", new Presentation(), ActionManager.getInstance(), 0);
    action.update(event);
    assertTrue("offered for a facet", event.getPresentation().isEnabled());

    Constructor<?> constructor = Class.forName("com.intellij.jpa.actions.AssignDataSourcesAction$MyComponent").getDeclaredConstructor(
      com.intellij.persistence.facet.PersistenceFacet.class);
    constructor.setAccessible(true);
    UnitSettingMapConfigurable<JpaFacet, DatabaseSystem> page = (UnitSettingMapConfigurable<JpaFacet, DatabaseSystem>)constructor.newInstance(facet);
    // The table is read only after createComponent and reset have built and filled its rows.
    page.createComponent();
    page.reset();
    // no data source yet for one unit; an id that no longer resolves shows as missing
    assertNull(page.getTable().getValueAt(0, 1));
    assertEquals("Missing data source", ((DatabaseSystem)page.getTable().getValueAt(1, 1)).getName());

    // Row 0 is the shop unit; picking the project's first data source there marks the page
    // modified.
    page.getTable().setValueAt(DbPsiFacade.getInstance(p.getProject()).getDataSources().get(0), 0, 1);
    assertTrue(page.isModified());
    page.apply();
    // apply stores the chosen data source's unique id for shop.
    assertEquals(local.getUniqueId(), facet.getDataSourceId(shop));
    // the missing one is cleared when applied
    assertNull(facet.getDataSourceId(audit));
  }
}
