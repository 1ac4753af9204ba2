/*
 * Builds the tree once, in the constructor: a root named after the tag with one flat child per
 * declaration that the resolver returns for the tag within its own file. The same declarations are
 * also kept in a list for callers. Selecting a declaration node passes its declaration to the
 * preview on the right side of a horizontal split. The preview is released in dispose, so the
 * panel must be disposed when it is no longer shown.
 */
package com.intellij.psi.css.browse;

import com.intellij.openapi.Disposable;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.util.HtmlUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The tab of "CSS Styles" for one tag: the declarations that apply to the tag (resolved through the cascade), each
 * with the selector and place it comes from, and a read-only preview of the ruleset of the selected one.
 */
public class BrowseCssStylesPanel extends JPanel implements Disposable {
  private final XmlTag myTag;
  private final CssResolver myResolver;
  private final JTree myTree;
  private final CssSourcePreview myPreview = new CssSourcePreview();
  /**
   * Filled by buildTree in the same order as the tree nodes. getDeclarations hands out this same
   * mutable list.
   */
  private final List<CssDeclaration> myDeclarations = new ArrayList<>();

  public BrowseCssStylesPanel(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
    super(new BorderLayout());
    myTag = tag;
    myResolver = resolver;
    // buildTree reads myTag and myResolver and fills myDeclarations, so it must run after those
    // fields are assigned.
    myTree = new JTree(new DefaultTreeModel(buildTree()));
    myTree.addTreeSelectionListener(e -> {
      final Object node = e.getPath().getLastPathComponent();
      final Object value = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject() : null;
      // Only declaration nodes update the preview. Selecting the root leaves the last shown
      // declaration in place.
      if (value instanceof DeclarationNode) myPreview.setDeclaration(((DeclarationNode)value).myDeclaration);
    });
    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTree), myPreview.getComponent());
    add(split, BorderLayout.CENTER);
  }

  @NotNull
  private DefaultMutableTreeNode buildTree() {
    final DefaultMutableTreeNode root = new DefaultMutableTreeNode(HtmlUtil.getTagPresentation(myTag));
    final PsiFile file = myTag.getContainingFile();
    // Resolution is limited to the tag's own file. A tag with no containing file is resolved
    // against an empty file array.
    final CssDeclaration[] declarations = myResolver.resolve(myTag, file != null ? new PsiFile[]{file} : PsiFile.EMPTY_ARRAY, null);
    for (CssDeclaration declaration : declarations) {
      myDeclarations.add(declaration);
      root.add(new DefaultMutableTreeNode(new DeclarationNode(declaration)));
    }
    return root;
  }

  /** The declarations shown, in cascade order. */
  @NotNull
  public List<CssDeclaration> getDeclarations() {
    return myDeclarations;
  }

  @NotNull
  public JTree getTree() {
    return myTree;
  }

  @Override
  public void dispose() {
    myPreview.dispose();
  }

  /**
   * Wraps a declaration as a tree node's user object. The default tree renderer shows a node
   * through this object's toString.
   */
  private static final class DeclarationNode {
    private final CssDeclaration myDeclaration;

    DeclarationNode(@NotNull CssDeclaration declaration) {
      myDeclaration = declaration;
    }

    @Override
    public String toString() {
      final CssRuleset ruleset = PsiTreeUtil.getParentOfType(myDeclaration, CssRuleset.class);
      // A declaration outside any ruleset is labelled "style". Example: "color: red" in ".title"
      // with no location string renders as "color: red   (.title)".
      final String source = ruleset != null ? ruleset.getSelectorList().getText().trim() : "style";
      final String location = CssNamedItemPresentation.getLocationString(myDeclaration);
      return myDeclaration.getText().trim() + "   (" + source + (location != null ? ", " + location : "") + ")";
    }
  }

  @Nullable
  public XmlTag getTag() {
    return myTag;
  }
}
