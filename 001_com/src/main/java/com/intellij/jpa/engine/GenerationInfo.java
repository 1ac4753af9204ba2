package com.intellij.jpa.engine;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;

import org.jetbrains.annotations.Nullable;

/** What the console's temporary persistence.xml is made from: the unit, its facet and the data source it connects to. */
public class GenerationInfo {
  public final Project project;
  public final PersistenceFacet facet;
  public final PersistencePackage unit;
  /**
   * Null when the unit has no local data source. The credentials may likewise be null.
   */
  @Nullable public final LocalDataSource dataSource;
  @Nullable public final Credentials credentials;

  public GenerationInfo(Project project, PersistenceFacet facet, PersistencePackage unit,
                        @Nullable LocalDataSource dataSource, @Nullable Credentials credentials) {
    this.project = project;
    this.facet = facet;
    this.unit = unit;
    this.dataSource = dataSource;
    this.credentials = credentials;
  }
}
