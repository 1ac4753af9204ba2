// Stand-in for the host platform: the settings of a facet (saved as XML, edited on tabs).
package com.intellij.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

public interface FacetConfiguration {
  FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager);

  default void readExternal(Element element) throws InvalidDataException {
  }

  default void writeExternal(Element element) throws WriteExternalException {
  }
}
