package com.intellij.jpa.model.manipulators;

import com.intellij.credentialStore.Credentials;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceUnitManipulator;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits a persistence.xml unit: its connection properties (written by the unit's JPA provider) and
 * its list of mapping files.
 */
public class JpaUnitManipulator extends AbstractPersistenceManipulator<PersistenceUnit> implements PersistenceUnitManipulator<PersistenceUnit> {
  public JpaUnitManipulator(PersistenceUnit target) {
    super(target);
  }

  @Override
  public List<PersistenceAction> getCreateActions() {
    // A unit offers no create actions of its own.
    return Collections.emptyList();
  }

  @Override
  public void setConnectionProperties(@NotNull Project project, @NotNull RawConnectionConfig dataSource, @Nullable Credentials credentials) {
    // The provider is the one found for this unit. When none is found, nothing is written.
    setConnectionProperties(JpaUtil.findJpaProvider(null, getManipulatorTarget(), true), project, dataSource, credentials);
  }

  /** The provider writes its own property names; without one there is nothing to write them with. */
  public void setConnectionProperties(@Nullable JpaImplementationProvider provider,
                                      @NotNull Project project,
                                      @NotNull RawConnectionConfig dataSource,
                                      @Nullable Credentials credentials) {
    // A missing provider silently skips the write; no exception is thrown.
    if (provider != null) {
      provider.setConnectionProperties(project, getManipulatorTarget(), dataSource, credentials);
    }
  }

  @Override
  public void ensureMappingIncluded(@NotNull PersistenceMappings mappings) {
    PersistenceUnit unit = getManipulatorTarget();
    PsiFile file = mappings.getContainingFile();
    // Listed mappings are compared by model, not by path. When the mappings are already listed,
    // nothing is added, so repeated calls never create duplicates.
    for (GenericValue<PersistenceMappings> value : unit.getModelHelper().getMappingFiles(PersistenceMappings.class)) {
      if (mappings.equals(value.getValue())) return;
    }
    // mapping files are named by their path in the unit's root; one beside persistence.xml is in META-INF
    String name = file == null ? null : file.getName();
    // Only the file name is used, so a file orm.xml is listed as "META-INF/orm.xml". When the
    // mappings have no file, nothing is added.
    if (name != null) {
      unit.addMappingFile().setStringValue("META-INF/" + name);
    }
  }
}
