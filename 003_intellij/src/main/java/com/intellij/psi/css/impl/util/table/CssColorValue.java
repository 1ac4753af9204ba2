/*
 * Supplies completion variants for CSS color values. The constructor fills the child list once,
 * with a user color lookup entry and then one entry per known color sample. On each request,
 * getDynamicVariants reads that list and merges in colors that getPopularColors finds in indexed
 * stylesheets, so a named color that is also popular shows up once, as a popular entry that keeps
 * its name. Each color entry is wrapped in MyCssPropertyValueImpl so that acceptance checks go
 * back to this object.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.CssCompletionUtil;
import com.intellij.psi.css.index.CssIndex;
import com.intellij.psi.css.index.CssIndexValue;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.HashMap;
import com.intellij.util.containers.HashSet;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.xml.util.ColorSampleLookupValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents any valid color value.
 *
 */
public class CssColorValue extends CssLookupValue {
  /**
   * Stored so that popular entries built later in getDynamicVariants use the same flag as the
   * entries built in the constructor.
   */
  private boolean myAllColorsAreStandard;

  public CssColorValue() {
    this(true);
  }

  protected CssColorValue(boolean allColorsAreStandard) {
    super(CssTableValue.Type.OR, CssTermTypes.COLOR);
    addChild(new CssPropertyValueImpl(CssCompletionUtil.lookupForUserColorLookup()));

    for (ColorSampleLookupValue color: ColorSampleLookupValue.getColors()) {
      myAllColorsAreStandard = allColorsAreStandard;
      // When true, each sample is copied into a new lookup value built from its name and value
      // with the third argument set to true; otherwise the shared sample object is added as it is.
      if (myAllColorsAreStandard) {
        final
        @NotNull
        String colorName = color.getName();
        addChild(new MyCssPropertyValueImpl(new ColorSampleLookupValue(colorName, color.getValue(), true)));
      }
      else {
        addChild(new MyCssPropertyValueImpl(color));
      }
    }
  }

  @NotNull
  @Override
  public List<? extends CssPropertyValue> getDynamicVariants(@NotNull final PsiElement contextElement) {
    final List<? extends CssPropertyValue> children = getChildren();
    final Set<String> popularColors = getPopularColors(contextElement);
    final ASTNode node = contextElement.getNode();
    // Right after a hash sign the map is null, which turns off the name matching below, so no
    // child is dropped and popular colors are added without names.
    final boolean afterSharp = node != null && node.getElementType() == CssElementTypes.CSS_HASH;
    final Map<String, String> popularColorNames = afterSharp ? null : new HashMap<String, String>(popularColors.size());
    final List<CssPropertyValue> result = new ArrayList<CssPropertyValue>(children.size() + popularColors.size());
    for (CssPropertyValue i: children) {
      if (popularColorNames != null) {
        Object variant = i.getValue();
        if (variant instanceof ColorSampleLookupValue) {
          ColorSampleLookupValue cslValue = (ColorSampleLookupValue)variant;
          String hashValue = cslValue.getValue();
          // Example: if #ff0000 is popular and a child sample with a name has that value, the
          // child is skipped and its name is stored, so the popular entry added later carries that
          // name instead of the color appearing twice; the match compares the hex text exactly.
          if (popularColors.contains(hashValue)) {
            String colorName = cslValue.getName();
            if (colorName != null) {
              popularColorNames.put(hashValue, colorName);
              continue;
            }
          }
        }
      }
      result.add(i);
    }
    for (String colorHash: popularColors) {
      String colorName = popularColorNames != null ? popularColorNames.get(colorHash):null;
      result.add(
        new MyCssPropertyValueImpl(new MyPopularColorLookupValue(colorName, colorHash, myAllColorsAreStandard))
      );
    }
    return result;
  }

  private static Set<String> getPopularColors(PsiElement psiElement) {
    Set<String> result = new HashSet<String>();
    Set<String> resultLower = new HashSet<String>();
    FileBasedIndex fbIndex = FileBasedIndex.getInstance();
    Collection<String> allCssNames = fbIndex.getAllKeys(CssIndex.CSS_INDEX, psiElement.getProject());
    Module module = ModuleUtilCore.findModuleForPsiElement(psiElement);

    // Inside a module the search covers the module with its dependencies and their content;
    // without a module it falls back to the whole project.
    GlobalSearchScope scope = module != null ?
                              module.getModuleWithDependenciesScope().uniteWith(module.getModuleContentWithDependenciesScope()) :
                              GlobalSearchScope.projectScope(psiElement.getProject());

    for (String cssName: allCssNames) {
      if (CssIndexValue.keyType(cssName) != CssIndexValue.COLOR) continue;
      // The processor returns false at the first non-empty value, which stops processing and makes
      // processValues return false, so b is false only when some file in scope has data for this
      // color key.
      boolean b = FileBasedIndex.getInstance()
        .processValues(CssIndex.CSS_INDEX, cssName, null, (file, value) -> value.isEmpty(), scope);

      if (!b) {
        String color = "#"+cssName;
        // Keys are deduplicated without regard to case, using Locale.US for a stable lowercase
        // form; the first spelling met is the one kept in the result.
        if (resultLower.add(color.toLowerCase(Locale.US)))
          result.add(color);
      }
    }
    return result;
  }

  private class MyCssPropertyValueImpl extends CssPropertyValueImpl {
    public MyCssPropertyValueImpl(ColorSampleLookupValue color) {
      super(color);
    }

    @Override
    public boolean isValueBelongs(@Nullable PsiElement psiElement) {
      // Delegating to the enclosing value makes every single color entry accept exactly what the
      // whole color value accepts.
      return CssColorValue.this.isValueBelongs(psiElement);
    }
  }

  /**
   * Gives entries made from popular colors their own type; it adds no behaviour of its own.
   */
  public static class MyPopularColorLookupValue extends ColorSampleLookupValue {
    public MyPopularColorLookupValue(String key, String value, boolean isCssValue) {
      super(key, value, isCssValue);
    }
  }
}
