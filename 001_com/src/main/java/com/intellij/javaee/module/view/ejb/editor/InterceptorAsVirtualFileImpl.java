/*
 * Represents one interceptor of an EJB facet as a virtual file, keyed by the interceptor class
 * name under one fixed type string. findFile turns a valid interceptor into its path and asks the
 * framework file system for the file. findElement goes back by searching the facet's merged
 * interceptor set for that class name. Every interceptor file gets the same label prefix and icon.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class InterceptorAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<EjbFacet> implements InterceptorAsVirtualFile {
  @NonNls
  public static final String INTERCEPTOR_TYPE = "EjbInterceptor";

  InterceptorAsVirtualFileImpl(FacetPointer<EjbFacet> pointer, final String interceptorClass) {
    super(pointer, INTERCEPTOR_TYPE, interceptorClass);
  }

  @Override
  @Nullable
  public Interceptor findElement(final Project project){
    final JavaeeFacet facet = findFacet();
    // The instanceof test also rejects a null facet, so a missing facet or one of another type
    // yields null; the project argument is not used.
    if (!(facet instanceof EjbFacet)) {
      return null;
    }
    // The search runs over the merged descriptor root rather than a single descriptor file.
    InterceptorSet interceptorSet = ((EjbFacet)facet).getMergedRoot().getInterceptors();
    return EjbUtil.findInterceptorByClassName(interceptorSet, getElementName());
  }

  @Override
  public String getPresentableName() {
    return J2EEBundle.message("ejb.interceptor.type") + " '" + getElementName() + "'";
  }

  @Override
  public Icon getIcon() {
    return JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;
  }

  @Nullable
  public static InterceptorAsVirtualFileImpl findFile(Interceptor interceptor) {
    if (!interceptor.isValid()){
      return null;
    }
    EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(interceptor);
    if (ejbFacet == null) {
      return null;
    }
    // The interceptor class, read as a string, becomes the element name, which is the same key
    // findElement searches by.
    String className = interceptor.getInterceptorClass().getStringValue();
    String path = getPath(ejbFacet, INTERCEPTOR_TYPE, className);

    return (InterceptorAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }
}
