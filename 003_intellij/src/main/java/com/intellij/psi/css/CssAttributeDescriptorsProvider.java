/*
 * Supplies HTML attribute descriptors built from CSS attribute declarations in the stub index.
 * Index keys take the form "tag.attribute", or "*.attribute" for any tag. Per-tag descriptor
 * arrays are cached in a concurrent map stored as user data on the tag's module, or on the project
 * when there is none. Each entry is a cached value invalidated by the CSS modification tracker and
 * by the declarations it found. getAttributeDescriptor looks up a single attribute without the
 * cache, preferring the tag-specific key over the wildcard one. Each descriptor wraps its
 * declaring CssAttribute and reports the attribute as optional, not id-typed and not enumerated.
 */
package com.intellij.psi.css;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.impl.stubs.index.CssAttributeIndex;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.impl.PsiCachedValueImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlAttributeDescriptorsProvider;
import com.intellij.xml.impl.BasicXmlAttributeDescriptor;
import com.intellij.xml.impl.XmlAttributeDescriptorEx;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssAttributeDescriptorsProvider implements XmlAttributeDescriptorsProvider {
  /**
   * Maps a tag's local name to its cached descriptor array.
   */
  public static final com.intellij.openapi.util.Key<ConcurrentMap<String,CachedValue<XmlAttributeDescriptor[]>>> CACHE = Key.create("css.attr.cache");
  /**
   * When this user data is true on a tag, getAttributeDescriptors returns EMPTY for that tag.
   */
  public static final com.intellij.openapi.util.Key<Boolean> DO_NOT_PROVIDE_ATTRIBUTES_FROM_CSS = Key.create("do.not.provide.attributes.from.css");

  public XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context) {
    // Non-HTML tags and flagged tags get EMPTY without touching the cache.
    if (!HtmlUtil.isHtmlTag(context) || DO_NOT_PROVIDE_ATTRIBUTES_FROM_CSS.get(context, false)) return XmlAttributeDescriptor.EMPTY;
    final String name = context.getLocalName();
    final Module module = ModuleUtilCore.findModuleForPsiElement(context);
    final Project project = context.getProject();
    // The holder is cast to UserDataHolderEx so getCache can use putUserDataIfAbsent.
    final UserDataHolderEx holder = (UserDataHolderEx)(module != null ? module:project);
    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(context);
    final ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> cache = getCache(holder);
    // Entries are keyed by tag name alone, so the scope captured below comes from whichever tag
    // first created the entry.
    CachedValue<XmlAttributeDescriptor[]> desc = cache.get(name);
    if (desc == null) {
      final PsiManager manager = PsiManager.getInstance(project);
      final ModificationTracker cssModificationTracker = CssPsiTreeChangeProcessor.getCssModificationTracker(manager);
      desc = new PsiCachedValueImpl<>(manager, new CachedValueProvider<XmlAttributeDescriptor[]>() {
        @Override
        @NotNull
        public Result<XmlAttributeDescriptor[]> compute() {
          // The computation reads every key in the project and filters it below.
          final Collection<String> keys = StubIndex.getInstance().getAllKeys(CssAttributeIndex.KEY, project);
          if (keys.isEmpty()) {
            // Even an empty result depends on the CSS tracker, so it is recomputed after any CSS
            // change.
            return emptyResult();
          }
          final List<XmlAttributeDescriptor> descriptors = new ArrayList<XmlAttributeDescriptor>();
          for (String key : keys) {
            // For the tag "div", the keys "div.color" and "*.title" match but "span.color" does
            // not.
            if (key.startsWith(name + ".") || key.startsWith("*.")) {
              // getDescriptor returns null when no declaration lies in the scope, and addIfNotNull
              // drops it.
              ContainerUtil.addIfNotNull(descriptors, getDescriptor(key, scope, project));
            }
          }
          if (descriptors.isEmpty()) {
            return emptyResult();
          }
          XmlAttributeDescriptor[] result = descriptors.toArray(new XmlAttributeDescriptor[descriptors.size()]);
          // The result depends on the tracker plus each declaration, so a change to any of them
          // drops the cached array.
          Collection<Object> dependencies = ContainerUtil.<Object>newArrayList(cssModificationTracker);
          for (XmlAttributeDescriptor descriptor : descriptors) {
            ContainerUtil.addIfNotNull(dependencies, descriptor.getDeclaration());
          }
          return Result.create(result, dependencies);
        }

        private Result<XmlAttributeDescriptor[]> emptyResult() {
          return Result.create(XmlAttributeDescriptor.EMPTY, cssModificationTracker);
        }
      });
      // Concurrent callers may each build a value, but only the first one stored is kept, so all
      // callers share one cached value.
      CachedValue<XmlAttributeDescriptor[]> oldValue = cache.putIfAbsent(name, desc);
      if (oldValue != null) {
        desc = oldValue;
      }
    }
    // The array is computed on first access and again after a dependency changes.
    return desc.getValue();
  }

  private static ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> getCache(UserDataHolderEx holder) {
    ConcurrentMap<String, CachedValue<XmlAttributeDescriptor[]>> cache = holder.getUserData(CACHE);
    if (cache == null) {
      // If another thread stored a map first, putUserDataIfAbsent returns that map instead.
      cache = holder.putUserDataIfAbsent(CACHE, ContainerUtil.<String, CachedValue<XmlAttributeDescriptor[]>>newConcurrentMap());
    }
    return cache;
  }

  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, final XmlTag context) {
    if (!HtmlUtil.isHtmlTag(context)) return null;
    final GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(context);
    // For attribute "title" on "div", "div.title" is tried first and "*.title" only if nothing is
    // found.
    final XmlAttributeDescriptor descriptor = getDescriptor(context.getLocalName() + "." + attributeName, scope, context.getProject());
    return descriptor != null ? descriptor : getDescriptor("*." + attributeName, scope, context.getProject());
  }

  private static XmlAttributeDescriptor getDescriptor(final String attributeIndexKey, GlobalSearchScope scope, Project project) {
    final Ref<XmlAttributeDescriptor> result = Ref.create();
    // The processor returns false after the first element, so only the first declaration found in
    // the scope is used, and the result stays null when there is none.
    StubIndex.getInstance().processElements(CssAttributeIndex.KEY, attributeIndexKey, project, scope, CssAttribute.class,
                                            element -> {
      final CssAttribute attribute = element;
      result.set(new CssAttributeDescriptor(attribute));
      return false;
    });
    return result.get();
  }

   /**
    * Describes an attribute declared in CSS, with the CssAttribute as both its declaration and its
    * sole dependency.
    */
   private static class CssAttributeDescriptor extends BasicXmlAttributeDescriptor implements XmlAttributeDescriptorEx {
     private CssAttribute myAttribute;

     public CssAttributeDescriptor(final CssAttribute attribute) {
       myAttribute = attribute;
     }

     @Nullable
     public String handleTargetRename(@NotNull @NonNls String newTargetName) {
       return null;
     }

     /**
      * @return true if attribute is required
      */
     public boolean isRequired() {
       return false;
     }

     /**
      * @return true if attribute references to its node as global id
      */
     public boolean hasIdType() {
       return false;
     }

     /**
      * @return true if attribute references to global id
      */
     public boolean hasIdRefType() {
       return false;
     }

     /**
      * @return true if attribute may have enumerated set of values
      */
     public boolean isEnumerated() {
       return false;
     }

     public PsiElement getDeclaration() {
       return myAttribute;
     }

     public String getName() {
       return myAttribute.getName();
     }

     /**
      * Does nothing, because all state comes from the constructor.
      */
     public void init(PsiElement element) {
     }

     @NotNull
     public Object[] getDependences() {
       return new Object[] { myAttribute };
     }

     public boolean isFixed() {
       return false;
     }

     public String getDefaultValue() {
       return null;
     }

     public String[] getEnumeratedValues() {
       return ArrayUtil.EMPTY_STRING_ARRAY;
     }
   }
}
