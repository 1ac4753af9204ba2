/*
 * A persistence unit that has no XML descriptor, tied to one JpaFacet and always named "Entities".
 * It serves as its own model helper, and its module, project and PsiManager all come from the
 * facet's module. Every list it exposes, such as mapping files, listeners, jars, classes and
 * packages, is empty. Its XML tag, containing file, identifying element, additional mapping and
 * data source name are null, and exclude-unlisted-classes is false. Only the provider name is
 * computed, from the facet's configured default JPA provider with a Hibernate lookup as fallback.
 */
package com.intellij.jpa.model;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jpa.JpaImplementationProvider;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFrameworkSupportProvider;
import com.intellij.jpa.providers.HibernateProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(icon = "AllIcons.Javaee.PersistenceUnit")
public class ImplicitPersistenceUnit extends UserDataHolderBase implements PersistencePackage, PersistenceUnitModelHelper {

	/**
	 * A single read-only name value shared by every instance.
	 */
	private static final GenericValue<String> NAME = ReadOnlyGenericValue.getInstance("Entities");

	/**
	 * The facet is the only state; every module-derived answer goes through it.
	 */
	private final JpaFacet myFacet;

	public ImplicitPersistenceUnit(final JpaFacet facet) {
		myFacet = facet;
	}

	public GenericValue<String> getName() {
		return NAME;
	}

	/**
	 * The unit implements PersistenceUnitModelHelper itself, so the helper is this object, and the
	 * list methods below answer for that role.
	 */
	public PersistenceUnitModelHelper getModelHelper() {
		return this;
	}

  /**
   * Validity depends only on whether the facet's module has been disposed.
   */
  public boolean isValid() {
    return !getModule().isDisposed();
  }

  @Nullable
	public XmlTag getXmlTag() {
		return null;
	}

	public Collection<Object> getCacheDependencies() {
		return Collections.emptyList();
	}

	public PsiManager getPsiManager() {
		// The PsiManager is looked up anew on each call from the module's project, not cached.
		return PsiManager.getInstance(getModule().getProject());
	}

	@NotNull
	public Module getModule() {
		Module module = myFacet.getModule();
        return module;
	}

	public PsiElement getIdentifyingPsiElement() {
		return null;
	}

	public PsiFile getContainingFile() {
		return null;
	}

	public GenericValue<Boolean> getExcludeUnlistedClasses() {
		// A read-only FALSE is returned on each call, so unlisted classes are not excluded.
		return ReadOnlyGenericValue.getInstance(Boolean.FALSE);
	}

	@Nullable
	public String getPersistenceProviderName() {
		// The provider is looked up by the name configured as the facet's default; when found, it
		// supplies the provider class name for this module.
		final JpaImplementationProvider provider = JpaFrameworkSupportProvider.findProviderByName(myFacet.getConfiguration().getDefaultJPAProviderName());
		if (provider != null) {
			return provider.getProviderClassName(getModule());
		}
		// With no matching configured provider, the answer comes from HibernateProvider for the
		// module and may be null.
		return HibernateProvider.getProvider(getModule());
	}

	@Nullable
	public PersistenceMappings getAdditionalMapping() {
		return null;
	}

	@NotNull
	public <V extends PersistenceMappings> List<? extends GenericValue<V>> getMappingFiles(final Class<V> aClass) {
		// A raw List lets the shared immutable empty list be returned under the wildcard generic
		// type without a cast; the same pattern repeats in the methods below.
		List list = Collections.emptyList();
        return list;
	}

	@NotNull
	public List<? extends PersistenceListener> getPersistentListeners() {
		List list = Collections.emptyList();
        return list;
	}

	@NotNull
	public List<? extends GenericValue<PsiFile>> getJarFiles() {
		List list = Collections.emptyList();
        return list;
	}

	@NotNull
	public List<? extends GenericValue<PsiClass>> getClasses() {
		List list = Collections.emptyList();
        return list;
	}

	@NotNull
	public List<? extends GenericValue<PsiPackage>> getPackages() {
		List list = Collections.emptyList();
        return list;
	}

	public GenericValue<String> getDataSourceName() {
		return null;
	}

	@NotNull
	public Properties getPersistenceUnitProperties() {
		// A new empty Properties object is made on each call, so changes a caller makes to it are
		// not seen by later calls.
		Properties properties = new Properties();
        return properties;
	}
}
