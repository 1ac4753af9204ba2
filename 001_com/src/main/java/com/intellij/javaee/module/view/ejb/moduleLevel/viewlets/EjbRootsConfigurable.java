/*
 * Lets one EJB facet choose which module source roots it owns, and disables the checkboxes of
 * roots that another EJB facet of the same module already claims. All EJB facet editors open in
 * one module share a SharedEjbRootsInfo, stored in the context's shared module data under
 * EJB_ROOTS_KEY. It holds a map from root URL to owning facet configuration, plus listeners. The
 * constructor builds the root list, joins the shared info and then refreshes which boxes are
 * enabled. Ticking or clearing a box updates the map and runs every listener, so each open editor
 * re-runs updateOccupiedRootsList; apply writes the checked roots back to this facet.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetsProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.module.view.SourceRootsSelectorConfigurable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

public class EjbRootsConfigurable extends SourceRootsSelectorConfigurable {
  private static final Key<SharedEjbRootsInfo> EJB_ROOTS_KEY = Key.create("EJB_FACET_ROOTS");

  private final EjbFacetConfigurationImpl myConfiguration;
  private SharedEjbRootsInfo myRootsInfo;

  public EjbRootsConfigurable(final EjbFacetConfigurationImpl configuration, final FacetEditorContext context) {
    super(context, J2EEBundle.message("label.ejb.roots.text"));
    myConfiguration = configuration;
    updateRootsList();
    initRootsInfo(context);
    updateOccupiedRootsList();
  }

  private void initRootsInfo(final FacetEditorContext context) {
    // The cast assumes the context is a FacetEditorContextBase; any other implementation throws
    // ClassCastException here.
    final UserDataHolder sharedData = ((FacetEditorContextBase)context).getSharedModuleData();
    myRootsInfo = sharedData.getUserData(EJB_ROOTS_KEY);
    // The first editor in the module creates and stores the shared info, and later editors reuse
    // the same instance.
    if (myRootsInfo == null) {
      myRootsInfo = new SharedEjbRootsInfo();
      sharedData.putUserData(EJB_ROOTS_KEY, myRootsInfo);
    }

    final Module module = context.getModule();
    FacetsProvider facetsProvider = context.getFacetsProvider();
    final Collection<EjbFacet> ejbFacets = facetsProvider.getFacetsByType(module, EjbFacet.ID);
    // Each EJB facet's saved roots are recorded as owned by it; a URL listed by two facets stays
    // mapped to whichever facet is visited last.
    for (EjbFacet ejbFacet : ejbFacets) {
      final EjbFacetConfigurationImpl configuration = (EjbFacetConfigurationImpl)ejbFacet.getConfiguration();
      for (String url : configuration.getSourceRoots()) {
        myRootsInfo.myUrl2Facet.put(url, configuration);
      }
    }
    myRootsInfo.myListeners.add(() -> updateOccupiedRootsList());
    // A new facet claims every root not yet owned. For example, with roots A, B and C where A
    // belongs to another facet, this facet gets B and C, and the other editors are notified so
    // their B and C boxes become disabled.
    if (context.isNewFacet()) {
      final List<String> roots = new ArrayList<String>();
      for (String url : myUrl2CheckBox.keySet()) {
        if (!myRootsInfo.myUrl2Facet.containsKey(url)) {
          roots.add(url);
          myRootsInfo.myUrl2Facet.put(url, myConfiguration);
        }
      }
      myConfiguration.setSourceRoots(roots);
      myRootsInfo.onChange();
    }
  }

  protected List<String> getSourceRootsConfiguration() {
    return myConfiguration.getSourceRoots();
  }

  public void apply() {
    myConfiguration.setSourceRoots(getConfiguredRoots());
  }

  protected void updateOccupiedRootsList() {
    for (Map.Entry<String, JCheckBox> entry : myUrl2CheckBox.entrySet()) {
      final EjbFacetConfigurationImpl configuration = myRootsInfo.myUrl2Facet.get(entry.getKey());
      // A box stays enabled if its root is free or owned by this facet; ownership is compared by
      // reference, not by equals.
      entry.getValue().setEnabled(configuration == null || configuration == myConfiguration);
    }
  }

  protected void onCheckboxActionPerformed(JCheckBox checkBox, String url) {
    if (checkBox.isSelected()) {
      myRootsInfo.myUrl2Facet.put(url, myConfiguration);
    }
    else {
      // The URL is removed regardless of owner; a disabled box does not fire actions, so the owner
      // here is this facet or none.
      myRootsInfo.myUrl2Facet.remove(url);
    }
    myRootsInfo.onChange();
  }

  private static class SharedEjbRootsInfo {
    /**
     * The copy-on-write list lets onChange iterate undisturbed if a listener is added during the
     * loop.
     */
    private final List<Runnable> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
    private final Map<String, EjbFacetConfigurationImpl> myUrl2Facet = new HashMap<String, EjbFacetConfigurationImpl>();

    public void onChange() {
      for (Runnable listener : myListeners) {
        listener.run();
      }
    }
  }
}
