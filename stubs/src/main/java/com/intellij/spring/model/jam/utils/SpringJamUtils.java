// Stand-in for the host's Spring plug-in: JAM helpers. The stand-in builds no component-scan graph: the scans it knows are
// the elements of the module's Spring XML files that name a base-package, and a class is mapped by the scans whose
// packages hold it.
package com.intellij.spring.model.jam.utils;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SpringJamUtils {
  private static final SpringJamUtils INSTANCE = new SpringJamUtils();

  @NotNull
  public static SpringJamUtils getInstance() {
    return INSTANCE;
  }

  /** The configuration elements (component scans, repository declarations) whose scans map the beans. */
  @NotNull
  public Set<CommonModelElement> findStereotypeConfigurationBeans(@NotNull CommonSpringModel model,
                                                                  @NotNull List<JamSpringBeanPointer> beans,
                                                                  @Nullable Module module) {
    Set<CommonModelElement> result = new LinkedHashSet<>();
    for (JamSpringBeanPointer bean : beans) {
      PsiClass psiClass = bean.getBeanClass();
      if (psiClass == null) continue;
      for (XmlTag scan : findScans(psiClass, module)) {
        DomElement element = DomManager.getDomManager(psiClass.getProject()).getDomElement(scan);
        if (element instanceof CommonModelElement) result.add((CommonModelElement)element);
      }
    }
    return result;
  }

  /** The tags of the module's Spring XML files that scan a base package holding the class. */
  @NotNull
  public static List<XmlTag> findScans(@NotNull PsiClass psiClass, @Nullable Module module) {
    List<XmlTag> result = new ArrayList<>();
    String qualifiedName = psiClass.getQualifiedName();
    if (module == null || qualifiedName == null) return result;
    String packageName = StringUtil.getPackageName(qualifiedName);
    for (VirtualFile file : FileTypeIndex.getFiles(XmlFileType.INSTANCE, GlobalSearchScope.moduleScope(module))) {
      PsiFile psiFile = PsiManager.getInstance(psiClass.getProject()).findFile(file);
      DomFileElement<Beans> root = psiFile instanceof XmlFile
                                   ? DomManager.getDomManager(psiClass.getProject()).getFileElement((XmlFile)psiFile, Beans.class) : null;
      if (root == null || root.getRootTag() == null) continue;
      for (XmlTag tag : root.getRootTag().getSubTags()) {
        String basePackages = tag.getAttributeValue("base-package");
        if (basePackages == null) continue;
        for (String basePackage : StringUtil.split(basePackages, ",")) {
          basePackage = basePackage.trim();
          if (packageName.equals(basePackage) || packageName.startsWith(basePackage + ".")) {
            result.add(tag);
            break;
          }
        }
      }
    }
    return result;
  }
}
