// Stand-in for the host platform: a reference to a file or directory by its path.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiPolyVariantReference;

public interface PsiFileReference extends PsiPolyVariantReference {
}
