// Stand-in for the host platform: makes the standard parts of facet editors.
package com.intellij.facet.ui;

import com.intellij.facet.ui.libraries.FacetLibrariesValidator;
import com.intellij.facet.ui.libraries.FacetLibrariesValidatorDescription;
import com.intellij.facet.ui.libraries.LibraryInfo;
import org.jetbrains.annotations.NotNull;

public class FacetEditorsFactory {
  private static final FacetEditorsFactory INSTANCE = new FacetEditorsFactory();

  @NotNull
  public static FacetEditorsFactory getInstance() {
    return INSTANCE;
  }

  @NotNull
  public FacetLibrariesValidator createLibrariesValidator(@NotNull LibraryInfo[] libraries, @NotNull FacetLibrariesValidatorDescription description,
                                                          @NotNull FacetEditorContext context, FacetValidatorsManager validatorsManager) {
    // validatorsManager is ignored here; the platform passes it to the validator it makes.
    return new FacetLibrariesValidator(libraries, description, context);
  }
}
