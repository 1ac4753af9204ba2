/*
 * Finds the JPA descriptors source item provider among the registered instances and checks the
 * single item it offers for a project with one persistence.xml. The item's element is then
 * round-tripped through an empty element of the same type, which has no facet before loadState and
 * the same facet after it.
 */
package com.intellij.jpa.packaging;

import com.intellij.jpa.testing.JpaTestProject;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.FacetBasedPackagingSourceItemsProvider;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered source item provider offers a JPA facet's descriptors; the element stands for a copy of
 * persistence.xml under META-INF, keeps its facet through its saved state, and stands for nothing without a facet.
 */
public class JpaDescriptorsPackagingTest {
  @Test
  public void descriptorsOfTheFacet() throws Exception {
    JpaTestProject p = new JpaTestProject().persistenceXml("<persistence-unit name=\"shop\"/>");
    // The method reference serves as ArtifactEditorContext by supplying its one abstract method,
    // which returns the project.
    ArtifactEditorContext context = p::getProject;
    FacetBasedPackagingSourceItemsProvider<?, ?> provider = null;
    // If several instances match, the last one is kept; if none does, provider stays null and the
    // next assert fails.
    for (Object o : ExtensionInstances.get("com.intellij.packaging.sourceItemProvider")) {
      if (o instanceof JpaDescriptorsSourceItemsProvider) provider = (FacetBasedPackagingSourceItemsProvider<?, ?>)o;
    }
    assertNotNull("registered", provider);
    List<FacetBasedPackagingSourceItemsProvider.SourceItem> items = provider.getSourceItems(context);
    assertEquals(1, items.size());
    assertEquals("JPA Descriptors of '" + p.getModule().getName() + "'", items.get(0).presentation.getPresentableName());

    JpaDescriptorsPackagingElement element = (JpaDescriptorsPackagingElement)items.get(0).element;
    String persistenceXml = p.file("src/META-INF/persistence.xml").getVirtualFile().getPath();
    // The substitution is a META-INF directory holding persistence.xml, copied from its path in
    // the project; the second argument is null.
    assertEquals("[META-INF/[persistence.xml <- " + persistenceXml + "]]", element.getSubstitution(context, null).toString());

    JpaDescriptorsPackagingElementType type = PackagingElementType.getInstance(JpaDescriptorsPackagingElementType.class);
    // An element of the same type made empty, as if before its state is loaded.
    JpaDescriptorsPackagingElement loaded = type.createEmpty(p.getProject());
    assertEquals(Collections.emptyList(), loaded.getSubstitution(context, null));
    // An element without a facet is not equal even to itself, so equality depends on a facet being
    // present.
    assertFalse("no facet, equal to nothing", loaded.isEqualTo(loaded));
    // Loading the first element's saved state restores its facet. After that the loaded element
    // equals it and holds the very same facet object.
    loaded.loadState(element.getState());
    assertTrue(loaded.isEqualTo(element));
    assertSame(element.getFacet(), loaded.getFacet());
  }
}
