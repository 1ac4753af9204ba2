/*
 * Validates a Java EE facet's settings by scanning its descriptor container for configured files
 * that have no virtual file.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.javaee.J2EEBundle;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.NotNull;

/**
 * Checks, in a Java EE facet's settings editor, that the facet's deployment descriptors exist.
 */
public class JavaeeFacetEditorValidator extends FacetEditorValidator {
  private final JavaeeFacet myFacet;
  private final FacetEditorContext myContext;

  public JavaeeFacetEditorValidator(@NotNull JavaeeFacet facet, FacetEditorContext context) {
    myFacet = facet;
    myContext = context;
  }

  @NotNull
  @Override
  public ValidationResult check() {
    for (ConfigFile file : myFacet.getDescriptorsContainer().getConfigFiles()) {
      // Reports only the first missing descriptor, naming its kind and URL. If none is missing, or
      // none is configured, the result is OK.
      if (file.getVirtualFile() == null) {
        return new ValidationResult(J2EEBundle.message("error.message.descriptor.not.found", file.getMetaData().getTitle(), file.getUrl()));
      }
    }
    return ValidationResult.OK;
  }
}
