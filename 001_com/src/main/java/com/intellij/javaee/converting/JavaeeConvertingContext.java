/*
 * Records which Java EE facet type each module is being converted to and turns that record into
 * facet id strings for the other converters. registerModule fills a map keyed by module name, and
 * the getFacetId methods read it back through getFacetType. The id is built from the module name,
 * the facet type's string id, and the module name again. getStringId resolves a type through the
 * facet type registry and stops with an error unless the result is a Java EE facet type.
 */
package com.intellij.javaee.converting;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.web.facet.WebFacet;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class JavaeeConvertingContext {
  /**
   * Filled in a first pass over the modules; registering the same module name again replaces the
   * earlier type.
   */
  private final Map<String, FacetTypeId<? extends JavaeeFacet>> myModuleName2Type = new HashMap<String, FacetTypeId<? extends JavaeeFacet>>();

  public void registerModule(String moduleName, FacetTypeId<? extends JavaeeFacet> type) {
    myModuleName2Type.put(moduleName, type);
  }

  @Nullable
  public String getFacetId(String moduleName) {
    return getFacetId(moduleName, false);
  }

  @Nullable
  public String getFacetId(String moduleName, boolean setWebTypeIfFacetNotFound) {
    FacetTypeId<? extends JavaeeFacet> typeId = getFacetType(moduleName);
    if (typeId == null) {
      // With the flag set, an unregistered module still gets an id, built as for a web facet:
      // module "app" passes "app", the web type's string id and "app" to constructId.
      if (setWebTypeIfFacetNotFound) {
        typeId = WebFacet.ID;
      }
      else {
        return null;
      }
    }
    return FacetPointersManager.constructId(moduleName, getStringId(typeId), moduleName);
  }

  public static String getStringId(FacetTypeId<? extends JavaeeFacet> type) {
    final FacetType<?, ?> facetType = FacetTypeRegistry.getInstance().findFacetType(type);
    //noinspection ConstantConditions
    if (!(facetType instanceof JavaeeFacetType)) {
      // A type that the registry does not find, or that is not a Java EE facet type, fails here
      // instead of producing an id.
      throw new AssertionError(type);
    }
    return facetType.getStringId();
  }

  protected FacetTypeId<? extends JavaeeFacet> getFacetType(String moduleName) {
    return myModuleName2Type.get(moduleName);
  }
}
