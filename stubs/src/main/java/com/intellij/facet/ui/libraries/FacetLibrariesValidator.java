// Stand-in for the host platform: checks that the classes a facet's libraries hold are on the module's class path.
package com.intellij.facet.ui.libraries;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FacetLibrariesValidator extends FacetEditorValidator {
  private final LibraryInfo[] myLibraries;
  private final FacetLibrariesValidatorDescription myDescription;
  private final FacetEditorContext myContext;

  public FacetLibrariesValidator(@NotNull LibraryInfo[] libraries, @NotNull FacetLibrariesValidatorDescription description,
                                 @NotNull FacetEditorContext context) {
    myLibraries = libraries;
    myDescription = description;
    myContext = context;
  }

  /** The libraries some of whose required classes the module's class path lacks. */
  @NotNull
  public List<LibraryInfo> getMissingLibraries() {
    Module module = myContext.getModule();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    List<LibraryInfo> missing = new ArrayList<>();
    for (LibraryInfo library : myLibraries) {
      for (String className : library.getRequiredClasses()) {
        if (facade.findClass(className, scope) == null) {
          missing.add(library);
          break;
        }
      }
    }
    return missing;
  }

  @NotNull
  @Override
  public ValidationResult check() {
    List<LibraryInfo> missing = getMissingLibraries();
    if (missing.isEmpty()) return ValidationResult.OK;
    return new ValidationResult(myDescription.getDefaultLibraryName() + " library is missing: " + missing);
  }
}
