/*
 * Binds the merged web model to one web facet, which supplies both the module and its deployment
 * descriptor apps.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.openapi.module.Module;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class WebModelImpl extends WebModelBase {

  private final WebFacetImpl myFacet;

  public WebModelImpl(final WebFacetImpl facet) {
    myFacet = facet;
  }

  @Override
  @NotNull
  protected Module getModule() {
    return myFacet.getModule();
  }

   @Override
   protected Collection<WebApp> getApps() {
     return myFacet.getWebApps();
   }

 }
