/*
 * Tree node for a file-system directory that lists its subdirectories and files as child nodes and
 * acts as an IdeView, so IDE actions can select elements and pick a directory in it. The
 * VirtualFile is captured at construction; once getNewNodeText finds it missing or invalid it is
 * cleared, after which both the node text and the tooltip are null. getChildrenFileDescriptors is
 * static so other nodes can list a directory's contents under themselves.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.IdeView;
import com.intellij.ide.util.DirectoryChooserUtil;
import com.intellij.ide.util.EditorHelper;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DirectoryNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiDirectory> {
    /**
     * Becomes null once the file is found invalid; getNewTooltip relies on that to stop reporting
     * a URL.
     */
    private VirtualFile myVirtualFile;

    public DirectoryNodeDescriptor(@NotNull PsiDirectory directory, NodeDescriptor parentDescriptor, Object parameters) {
        super(directory, parentDescriptor, parameters);
        myVirtualFile = directory.getVirtualFile();
    }

    public String getNewNodeText() {
        // Clearing the field here is what also makes later tooltips null.
        if (myVirtualFile == null || !myVirtualFile.isValid()) {
            myVirtualFile = null;
            return null;
        }
        else {
            return getElement().getName();
        }
    }

    public Icon getNewIcon() {
        return PlatformIcons.DIRECTORY_CLOSED_ICON;
    }

    public JavaeeNodeDescriptor[] getChildren() {
        return getChildrenFileDescriptors(getElement(), this, getParameters());
    }

    /**
     * Every child gets parentDescriptor as its parent, not a node for rootFile itself; a null
     * rootFile yields an empty array.
     */
    public static JavaeeNodeDescriptor[] getChildrenFileDescriptors(final PsiDirectory rootFile, final JavaeeNodeDescriptor parentDescriptor,
                                                                    final Object parameters) {
        List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
        if (rootFile == null) {
                return JavaeeNodeDescriptor.EMPTY_ARRAY;
            }

        final PsiManager manager = rootFile.getManager();
        final VirtualFile[] children = rootFile.getVirtualFile().getChildren();

        // Children keep the order the virtual file returns them in, directories and files mixed;
        // entries whose PSI cannot be found are left out.
        for (VirtualFile child : children) {
            if (child.isDirectory()) {
                final PsiDirectory directory = manager.findDirectory(child);
                if (directory != null) {
                    result.add(new DirectoryNodeDescriptor(directory, parentDescriptor, parameters));
                }
            }
            else {
                final PsiFile file = manager.findFile(child);
                if (file != null) {
                    result.add(new FileNodeDescriptor(file, parentDescriptor, parameters));
                }
            }
        }
        return result.toArray(new JavaeeNodeDescriptor[result.size()]);
    }

    public String getNewTooltip() {
        return myVirtualFile == null ? null : myVirtualFile.getPresentableUrl();
    }

    public DeleteProvider getDeleteProvider() {
        return null;
    }

    public Object getData(String dataId) {
        // Compared with a literal key; any other key falls through to the inherited handling.
        if ("IDEView".equals(dataId)) {
            return new IdeView() {
                public void selectElement(PsiElement element) {
                    // The path is built leaf first: the element if non-null, then this node's
                    // element, then each ancestor's element up to the root.
                    ArrayList<Object> path = new ArrayList<Object>();
                    ContainerUtil.addIfNotNull(path, element);
                    for (SimpleNode cur = DirectoryNodeDescriptor.this; cur != null; cur = cur.getParent()) {
                        path.add(cur.getElement());
                    }
                    // Reversed so the path runs from the root down to the selected element.
                    WebView.select(myProject, ArrayUtil.reverseArray(path.toArray()), true);

                    if (element != null) {
                        final boolean isDirectory = element instanceof PsiDirectory;
                        // Directories are only selected in the tree; other elements are also
                        // opened in an editor, and focus moves to the editor only when one was
                        // opened.
                        if (!isDirectory) {
                            final Editor editor = EditorHelper.openInEditor(element);
                            if (editor != null) {
                                ToolWindowManager.getInstance(myProject).activateEditorComponent();
                            }
                        }
                    }
                }

                public @NotNull
                PsiDirectory[] getDirectories() {
                    // The only directory this view offers is the node's own.
                    return new PsiDirectory[]{getElement()};
                }

                public PsiDirectory getOrChooseDirectory() {
                    // Delegates with this view, whose getDirectories holds just the node's
                    // directory.
                    return DirectoryChooserUtil.getOrChooseDirectory(this);
                }
            };
        }
        return super.getData(dataId);
    }
}
