/*
 * Registers reference providers that turn text in web XML and JSTL or Wicket tags into references.
 * Two path providers come from the shared path provider type. Web.xml taglib-location tags use a
 * customized wrapper that evaluates paths from the absolute top level, while icon tags use the
 * plain provider. The value or url attribute of JSTL core url, import and redirect tags gets a
 * dynamic web-path provider. The key attribute of Wicket message tags gets properties-file key
 * references.
 */
package com.intellij.j2ee.web;

import com.intellij.psi.CommonReferenceProviderTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ReferenceProviderType;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizableReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.CustomizingReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.WebPathReferenceProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public class WebReferenceContributor extends PsiReferenceContributor{
  /**
   * Provider type keys whose instances are obtained with getProvider; only the path type is used
   * by registerReferenceProviders.
   */
  public static final ReferenceProviderType DYNAMIC_PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Dynamic Path References Provider");
  public static final ReferenceProviderType PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Path References Provider");

  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    PsiReferenceProvider pathReferenceProvider = PATH_REFERENCES_PROVIDER.getProvider();
    // The customization below is added to this wrapper rather than to the shared provider itself;
    // the cast requires the shared path provider to be a CustomizableReferenceProvider.
    CustomizingReferenceProvider webXmlPathReferenceProvider = new CustomizingReferenceProvider((CustomizableReferenceProvider)pathReferenceProvider);
    webXmlPathReferenceProvider.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, FileReferenceSet.ABSOLUTE_TOP_LEVEL);


    // Limits the web.xml tag registrations to tags in one of the known web.xml namespace URIs.
    final NamespaceFilter webAppNSFilter = new NamespaceFilter(XmlUtil.WEB_XML_URIS);

    // Text of a taglib-location tag is resolved with the absolute top-level path evaluator set on
    // the wrapper above.
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"taglib-location", }, webAppNSFilter,
                                        true, webXmlPathReferenceProvider);


    // Icon paths use the unwrapped provider, so they keep its default path evaluation.
    XmlUtil.registerXmlTagReferenceProvider(registrar, new String[]{"small-icon", "large-icon", }, webAppNSFilter,
                                        true, pathReferenceProvider);

    // A single instance serves both JSTL attribute registrations below.
    WebPathReferenceProvider dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd = new WebPathReferenceProvider(false, false, true);
    // Matches value attributes whose enclosing tag, two levels above the attribute value, is a url
    // tag in a JSTL core namespace, for example the "/a.jsp" in a c:url value attribute.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"value"},
                                                       new ScopeFilter(
                                                         new ParentElementFilter(
                                                           new AndFilter(
                                                             new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
                                                             new AndFilter(
                                                               XmlTagFilter.INSTANCE,
                                                               new TextFilter("url")
                                                             )
                                                           ),
                                                           2
                                                         )
                                                       ),
                                                       dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd);

    // Same structure as the value registration, but for the url attribute of JSTL core import and
    // redirect tags.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"url"},
                                                new ScopeFilter(
                                                  new ParentElementFilter(
                                                    new AndFilter(
                                                      new NamespaceFilter(XmlUtil.JSTL_CORE_URIS),
                                                      new AndFilter(
                                                        XmlTagFilter.INSTANCE,
                                                        new OrFilter(new TextFilter("import"), new TextFilter("redirect"))
                                                        )
                                                    ),
                                                    2
                                                  )
                                                ),
                                                dynamicPathReferenceProviderNoEmptyFileReferencesAtEnd);
    // Matches key attributes of message tags that are either in the Wicket namespace URI or
    // written with the wicket prefix, and resolves them as properties-file keys.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"key"},
                                                new ScopeFilter(
                                                  new ParentElementFilter(
                                                    new AndFilter(
                                                      new AndFilter(
                                                        XmlTagFilter.INSTANCE,
                                                        new TextFilter("message")
                                                      ),
                                                      new OrFilter(
                                                        new NamespaceFilter("http://wicket.apache.org/"),
                                                        new ElementFilter() {
                                                          public boolean isAcceptable(Object element, PsiElement context) {
                                                            // The cast assumes this filter is only asked about
                                                            // XmlTag elements; a tag with no prefix or any other
                                                            // prefix is rejected here.
                                                            return "wicket".equals(((XmlTag)element).getNamespacePrefix());
                                                          }
                                                          // Accepting every class leaves the element type
                                                          // check to the other filters in the enclosing
                                                          // AndFilter.
                                                          public boolean isClassAcceptable(Class hintClass) {
                                                            return true;
                                                          }
                                                        }
                                                      )
                                                    ),
                                                    2
                                                  )
                                                ),
                                                CommonReferenceProviderTypes.PROPERTIES_FILE_KEY_PROVIDER.getProvider());
  }
}
