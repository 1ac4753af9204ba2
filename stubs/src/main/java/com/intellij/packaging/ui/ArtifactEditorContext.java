// Stand-in for the host platform: what the artifact editor hands to element types and source items (the project).
package com.intellij.packaging.ui;

import com.intellij.packaging.elements.PackagingElementResolvingContext;

public interface ArtifactEditorContext extends PackagingElementResolvingContext {
}
