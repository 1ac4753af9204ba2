/*
 * Represents one persistence unit of a persistence facet as a virtual file, identified by a facet
 * pointer, the fixed type string and an element name. getElementName derives that name from a
 * unit. getPath builds a path from the project, the facet id, the type and the name, and findFile
 * resolves that path back through the framework virtual file system. findElement works the other
 * way, scanning the facet's current units for one whose derived name matches. Because of that
 * scan, getIcon re-resolves the unit on every call instead of holding a reference to it.
 */
package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistencePackageAsVirtualFileImpl<F extends Facet> extends FrameworkElementAsVirtualFileImpl<F> implements PersistencePackagePointer {
  /**
   * Type segment of the virtual path. PersistenceUnitFileProvider only builds these files when the
   * requested type equals this value, so getPath and the provider must agree on it.
   */
  @NonNls
  public static final String PERSISTENCE_UNIT_TYPE = "PersistenceModel";
  /**
   * Prefix for names made up for units that have no name; see getElementName.
   */
  @NonNls
  private static final String ANONYMOUS_PREFIX = "noname-";

  /**
   * Package-private: instances come from PersistenceUnitFileProvider.createFileByPath.
   */
  PersistencePackageAsVirtualFileImpl(final FacetPointer<F> facetPointer, final String elementName) {
    super(facetPointer, PERSISTENCE_UNIT_TYPE, elementName);
  }

  /**
   * Returns the first unit whose derived name equals this file's name. Returns null when the facet
   * is gone or no unit matches, for example after the unit was renamed.
   */
  @Nullable
  public PersistencePackage findElement() {
    final PersistenceFacet persistenceFacet = getPersistenceFacet();
    if (persistenceFacet != null) {
      String elementName = getElementName();

      List<? extends PersistencePackage> units = persistenceFacet.getPersistenceUnits();

      for (final PersistencePackage unit : units) {
        if (Comparing.equal(getElementName(unit), elementName)) return unit;
      }
    }

    return null;
  }

  /**
   * Callers must handle a null facet, as findElement does.
   */
  public PersistenceFacet getPersistenceFacet() {
    //noinspection unchecked
    return (PersistenceFacet)getFacetPointer().getFacet();
  }

  public String getPresentableName() {
    // For a unit named orders this gives the localized type label followed by 'orders' in single
    // quotes.
    return JpaMessages.message("persistence.unit.type") + " '" + getElementName() + "'";
  }

  public Icon getIcon() {
    final PersistencePackage unit = findElement();
    // Falls back to the generic persistence unit icon when the unit cannot be resolved or has no
    // icon of its own.
    @Nullable final Icon icon = unit == null ? null : ElementPresentationManager.getIcon(unit);
    return icon == null ? JavaeeIcons.PERSISTENCE_UNIT_ICON : icon;
  }

  @Nullable
  public static PersistencePackageAsVirtualFileImpl findFile(final PersistencePackage unit, final PersistenceFacet facet) {
    final String path = getPath(unit, facet);
    // Null when the file system has no file for the path, in which case null is returned.
    final FrameworkElementAsVirtualFileImpl file = (FrameworkElementAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
    return (PersistencePackageAsVirtualFileImpl)file;
  }

  public static String getPath(final PersistencePackage unit, final PersistenceFacet facet) {
    final String elementName = getElementName(unit);
    return FrameworkVirtualFileSystem.getPath(facet.getModule().getProject(), FacetPointersManager.constructId((Facet)facet), PERSISTENCE_UNIT_TYPE, elementName);
  }

  @NotNull
  public static String getElementName(@NotNull final PersistencePackage unit) {
    // A named unit uses its name, such as "orders". An unnamed unit whose tag starts at offset 120
    // of persistence.xml becomes "noname-persistence.xml@120". When the name is empty and the tag
    // or file is missing, notNullize turns a null name into an empty string.
    String nameValue = unit.getName().getValue();

    final XmlTag tag = unit.getXmlTag();
    final PsiFile containingFile = unit.getContainingFile();
    String result;
    if (StringUtil.isEmpty(nameValue) && tag != null && containingFile != null) {
      final int offset = tag.getTextOffset();
      result = ANONYMOUS_PREFIX + containingFile.getName() + '@' + offset;
    }
    else {
      result = nameValue;
    }

    return StringUtil.notNullize(result);
  }
}
