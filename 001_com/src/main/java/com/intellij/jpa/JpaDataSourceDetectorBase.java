/*
 * Base for detectors that turn the persistence units of one facet type into candidate data
 * sources. For each facet of that type in a module and each of its units, collectDataSources runs
 * every provider from getProviders on the unit's properties, names the candidate "unit/provider"
 * and commits it. A callback made per unit later binds a created data source back to the unit if
 * the unit has none. provider and collect build the property readers that subclasses register.
 */
package com.intellij.jpa;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.xml.DomElement;

import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JpaDataSourceDetectorBase<F extends Facet & PersistenceFacet> extends DataSourceDetector {
  /**
   * Facet type whose facets collectDataSources looks up in the module.
   */
  private final FacetTypeId<F> myFacetTypeId;

  protected JpaDataSourceDetectorBase(@NotNull FacetTypeId<F> facetTypeId) {
    myFacetTypeId = facetTypeId;
  }

  protected abstract Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> getProviders();

  /**
   * Builds a reader that copies up to four settings from the unit properties into the builder.
   * Each argument may hold several comma-separated keys.
   */
  protected static PairConsumer<DataSourceDetector.Builder, Properties> provider(String urlProp, String userProp, String passForProp, String driverProp) {
    return (builder, properties) -> {
      collect(builder, DataSourceDetector.Property.URL, properties, urlProp);
      collect(builder, DataSourceDetector.Property.USERNAME, properties, userProp);
      collect(builder, DataSourceDetector.Property.PASSWORD, properties, passForProp);
      collect(builder, DataSourceDetector.Property.DRIVER_CLASS, properties, driverProp);
    };
  }

  private static void collect(@NotNull DataSourceDetector.Builder b,
                              @NotNull DataSourceDetector.Property p,
                              @NotNull Properties properties,
                              @NonNls String keys) {
    // The split drops separators and empty parts, and each part is trimmed below, so "a, b" reads
    // keys a and b. Every key found calls b.with, so two matching keys hand the builder two values
    // in order, and a missing key is skipped.
    for (String key : StringUtil.split(keys, ",", true, true)) {
      String property = properties.getProperty(key.trim());
      if (property == null) continue;
      b.with(p, property);
    }
  }

  public void collectDataSources(@NotNull Module module, @NotNull DataSourceDetector.Builder builder, boolean forPsiFile) {
    DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(module.getProject());
    Collection<F> facets = FacetManager.getInstance(module).getFacetsByType(myFacetTypeId);
    for (F facet : facets) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        // DOM-backed units use their XML element as the commit origin; other units use their
        // identifying PSI element.
        PsiElement origin = unit instanceof DomElement ? ((DomElement)unit).getXmlElement() : unit.getIdentifyingPsiElement();

        String unitName = PersistencePackageAsVirtualFileImpl.getElementName(unit);
        DbDataSource dataSource = dbPsiFacade.findDataSource(facet.getDataSourceId(unit));
        // Name of the data source already assigned to this unit. It is null when none is assigned
        // or the stored id does not resolve.
        String currentDataSource = dataSource == null ? null : dataSource.getName();
        DataSourceDetector.Callback callback = newCallback(facet, unit);

        Properties properties = unit.getModelHelper().getPersistenceUnitProperties();
        Map<String, PairConsumer<DataSourceDetector.Builder, Properties>> providers = getProviders();
        for (String provider : providers.keySet()) {
          String dataSourceName = unitName + "/" + provider;
          // For a single file, a unit that already has a data source commits only the provider
          // whose "unit/provider" name equals the assigned name. For example, an assigned
          // "pu/Hibernate" skips "pu/EclipseLink". Without an assignment every provider commits.
          if (forPsiFile && currentDataSource != null && !Comparing.equal(currentDataSource, dataSourceName)) continue;
          // The name is set on the builder before the provider adds its properties. commit then
          // records the candidate under the provider name with the unit's origin.
          providers.get(provider).consume(builder.withName(dataSourceName), properties);
          builder.onCreate(callback).commit(provider, origin);
        }
      }
    }
  }

  @NotNull
  private static <F extends PersistenceFacet> DataSourceDetector.Callback newCallback(@NotNull F facet, @NotNull PersistencePackage unit) {
    // The unit's virtual file is resolved now and asserted to exist. The callback keeps only this
    // file and re-finds facet and unit from it when invoked, returning quietly if either is gone.
    PersistencePackageAsVirtualFileImpl file = ObjectUtils.assertNotNull(PersistencePackageAsVirtualFileImpl.findFile(unit, facet));
    return new DataSourceDetector.Callback() {
      @Override
      public void onCreated(@NotNull DatabaseSystem dataSource) {
        PersistenceFacet facet = ObjectUtils.tryCast(file.findFacet(), PersistenceFacet.class);
        PersistencePackage unit = file.findElement();
        if (unit == null || facet == null) return;
        // A unit that already has a data source id keeps it, so only a created data source
        // reaching an unbound unit is stored.
        if (facet.getDataSourceId(unit) == null) facet.setDataSourceId(unit, dataSource.getUniqueId());
      }
    };
  }
}
