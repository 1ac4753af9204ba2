/*
 * Extension point through which plugins contribute global variables for a given template file,
 * plus an optional map from names to template files. Implementations must supply the variable
 * list; the file map is empty unless overridden.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class FtlGlobalVariableProvider {

    public static final ExtensionPointName<FtlGlobalVariableProvider> EP_NAME =
            ExtensionPointName.create("com.intellij.freemarker.globalVariableProvider");

    @NotNull
    public abstract List<? extends FtlVariable> getGlobalVariables(FtlFile file);

    @NotNull
    public Map<String, FtlFile> getSpecialFileReferenceValues(@NotNull FtlFile file) {
        return Collections.emptyMap();
    }
}
