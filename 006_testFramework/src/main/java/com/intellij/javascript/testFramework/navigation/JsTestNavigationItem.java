/*
 * Wraps a resolved JavaScript test element as an entry in the symbol popup. tryCreate converts an
 * index key to a test name, takes the first matching project file and asks the name for its
 * navigation element. The resulting item shows the presentable test name, the containing file's
 * name and an icon, and it navigates to the element.
 */
package com.intellij.javascript.testFramework.navigation;

import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.javascript.testFramework.JsTestFileByTestNameIndex;
import com.intellij.javascript.testFramework.util.JsTestFqn;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsTestNavigationItem implements NavigationItem {

  private final String myName;
  private final PsiElement myElement;


  public JsTestNavigationItem(@NotNull final JsTestFqn fqn, @NotNull final PsiElement element) {
    // The display name is computed once from the test name and kept, so every later presentation
    // call returns the same text.
    myName = fqn.getPresentableName();
    myElement = element;
  }


  @Nullable
  @Override
  public String getName() {
    return myName;
  }


  @Nullable
  @Override
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      @Nullable
      @Override
      public String getPresentableText() {
        return myName;
      }


      @Nullable
      @Override
      public String getLocationString() {
        return myElement.getContainingFile().getName();
      }


      @Nullable
      @Override
      public Icon getIcon(boolean unused) {
        // Prefers the containing file's icon and falls back to the element's own icon when the
        // file has none.
        Icon icon = myElement.getContainingFile().getIcon(0);
        return icon != null ? icon
                            : myElement.getIcon(0);
      }
    };
  }


  @Override
  public void navigate(boolean requestFocus) {
    Navigatable descriptor = null;
    // String literals get a hand-built descriptor so the caret lands inside the test name rather
    // than on the literal's first character.
    if (myElement instanceof JSLiteralExpression) {
      VirtualFile file = myElement.getContainingFile().getVirtualFile();
      if (file != null) {
        // skip the opening quote of the literal
        descriptor = new OpenFileDescriptor(myElement.getProject(), file, myElement.getTextOffset() + 1);
      }
    }

    // Non-literal elements, and literals whose file has no virtual file, use the platform's
    // standard descriptor for the element.
    if (descriptor == null) {
      descriptor = PsiNavigationSupport.getInstance().getDescriptor(myElement);
    }

    // If no descriptor can be obtained, navigate does nothing.
    if (descriptor != null) {
      descriptor.navigate(requestFocus);
    }
  }


  @Override
  public boolean canNavigate() {
    return PsiNavigationSupport.getInstance().canNavigate(myElement);
  }


  @Override
  public boolean canNavigateToSource() {
    // Source navigation uses the same check as general navigation.
    return canNavigate();
  }


  @Nullable
  public static JsTestNavigationItem tryCreate(@NotNull String indexKey, @NotNull Project project) {
    JsTestFqn fqn = JsTestFileByTestNameIndex.toFqn(indexKey);
    // Keys that do not convert to a test name produce no item.
    if (fqn == null) return null;

    Collection<VirtualFile> files = JsTestFileByTestNameIndex.findFilesByKey(indexKey, GlobalSearchScope.projectScope(project));
    // Only the first file found for the key is used, even when several project files define the
    // same test name.
    VirtualFile file = ContainerUtil.getFirstItem(files);
    if (file == null) return null;

    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile instanceof JSFile) {
      PsiElement element = fqn.findNavigationElement((JSFile)psiFile);
      // Gives null when the test name has no navigation element in the file; non-JavaScript files
      // also fall through to null below.
      return element != null ? new JsTestNavigationItem(fqn, element)
                             : null;
    }
    return null;
  }
}
