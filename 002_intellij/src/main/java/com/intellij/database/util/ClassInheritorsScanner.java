/*
 * Walks a list of class directories and archives and reports, through a consumer, the dotted name
 * of each class file whose bytecode header shows it extends or implements a target class. When the
 * walk ends it completes an ActionCallback. A scan first cancels the progress indicators of
 * earlier scans. It then runs a MyProcessor either modally or as a background task, and the
 * processor registers its indicator in a shared queue so dispose or the next scan can cancel it.
 * While visiting, the processor tracks the current package in a builder and checks each class with
 * ASM, following supertypes recursively through a per-scan cache.
 */
package com.intellij.database.util;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileVisitor;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;

import gnu.trove.TObjectIntHashMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.org.objectweb.asm.AnnotationVisitor;
import org.jetbrains.org.objectweb.asm.ClassReader;
import org.jetbrains.org.objectweb.asm.ClassVisitor;
import org.jetbrains.org.objectweb.asm.FieldVisitor;
import org.jetbrains.org.objectweb.asm.MethodVisitor;
import org.jetbrains.org.objectweb.asm.Opcodes;

public class ClassInheritorsScanner implements Disposable {
  private final Class<?> myTargetClass;
  private final Project myProject;
  /**
   * Filled by each running processor and drained by clearQueue, which cancels each indicator it
   * removes; the scanning thread and the caller's thread both touch it.
   */
  private final ConcurrentLinkedQueue<ProgressIndicator> myIndicators = new ConcurrentLinkedQueue<>();

  public ClassInheritorsScanner(@Nullable Project project, @NotNull Class<?> targetClass) {
    myTargetClass = targetClass;
    myProject = project;
  }

  public ActionCallback scanClasses(final List<VirtualFile> files, final Consumer<String> consumer) {
    return scanClassesInner(false, files, consumer);
  }

  /**
   * Cancels any earlier scan of this instance before starting. With sync true the call blocks
   * under a cancellable modal progress. Otherwise the task runs in the background and the returned
   * callback is still pending on return. It becomes done after all roots are walked, or rejected
   * if the walk throws, including on cancellation.
   */
  public ActionCallback scanClassesInner(boolean sync, final List<VirtualFile> files, final Consumer<String> consumer) {
    clearQueue();
    ProgressManager progressManager = ProgressManager.getInstance();
    MyProcessor runnable = new MyProcessor(files, consumer, progressManager);
    String title = DatabaseMessages.message("progress.scan.for.drivers.title");
    if (sync) {
      progressManager.runProcessWithProgressSynchronously(runnable, title, true, myProject);
    }
    else {
      progressManager.run(new Task.Backgroundable(myProject, title, false, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          runnable.run();
        }
      });
    }
    return runnable.myCallback;
  }

  private class MyProcessor extends VirtualFileVisitor implements Runnable {
    final ProgressManager myProgressManager;
    final List<VirtualFile> myFiles;
    // 1 = inheritor, -1 = not an inheritor, 0 = not yet checked
    final TObjectIntHashMap<String> myCache = new TObjectIntHashMap<>();
    final Consumer<String> myConsumer;
    /**
     * Dotted package prefix of the directory being visited, e.g. "com.foo." inside com/foo;
     * emptied for each root.
     */
    final StringBuilder myPackage = new StringBuilder();
    final ActionCallback myCallback = new ActionCallback();
    ProgressIndicator myIndicator;
    /**
     * Directory actually walked for the current root, so visitFile can skip adding a package
     * segment for it.
     */
    VirtualFile myRoot;

    public MyProcessor(List<VirtualFile> files, Consumer<String> consumer, ProgressManager progressManager) {
      myProgressManager = progressManager;
      myFiles = files;
      myConsumer = consumer;
    }

    @Override
    public void run() {
      try {
        // The indicator of the progress started by scanClassesInner, registered so dispose or a
        // later scan can cancel this run.
        myIndicator = myProgressManager.getProgressIndicator();
        myIndicators.add(myIndicator);
        myIndicator.setIndeterminate(true);
        JarFileSystem jarFileSystem = JarFileSystem.getInstance();
        for (VirtualFile root : myFiles) {
          myIndicator.checkCanceled();
          // For a local file this asks for the root inside it as an archive; when that lookup
          // yields null, chooseNotNull below falls back to the file itself.
          VirtualFile jarRoot = root.isInLocalFileSystem() ? jarFileSystem.getJarRootForLocalFile(root) : root;
          // Clears any prefix left over from the previous root.
          myPackage.setLength(0);
          myRoot = ObjectUtils.chooseNotNull(jarRoot, root);
          VfsUtilCore.visitChildrenRecursively(myRoot, this, RuntimeException.class);
        }
        // Reached only when every root was walked. Any exception, including a cancellation raised
        // by checkCanceled, skips this line and the finally block rejects the callback instead.
        myCallback.setDone();
      }
      finally {
        if (!myCallback.isDone()) {
          myCallback.setRejected();
        }
      }
    }

    private InputStream getInputStream(String resource) {
      return getResourceAsStream(resource, myFiles);
    }

    /**
     * Names here are internal names with slashes. A cached 1 or -1 answers at once, and the map
     * returns 0 for absent keys, meaning unchecked. A class not found in any scanned root gives
     * false and is not cached, so a supertype outside the roots ends that branch of the chain.
     */
    private boolean isInheritor(final String className, final String baseClassName, final boolean isInterface) {
      boolean inheritor = false;
      int flag = myCache.get(className);
      if (flag != 0) {
        inheritor = flag == 1;
      }
      else {
        String classResource = className + ".class";
        InputStream inputStream = getInputStream(classResource);
        if (inputStream == null) return false;
        try {
          try {
            final Ref<Boolean> result = new Ref<Boolean>(Boolean.FALSE);
            // Only the class header matters: the field, method and annotation visitors return null
            // so ASM skips those parts, and SKIP_DEBUG drops debug attributes.
            final ClassReader reader = new ClassReader(inputStream);
            reader.accept(new ClassVisitor(Opcodes.ASM6) {

              @Override
              public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                return null;
              }

              @Override
              public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                return null;
              }

              @Override
              public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                return null;
              }

              @Override
              public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                // A resource whose declared name differs from the requested one leaves the result
                // false.
                if (!name.equals(className)) return;
                boolean isIntf = (access & Opcodes.ACC_INTERFACE) != 0;
                // An interface can only qualify when the target is an interface too.
                if (isIntf && !isInterface) return;
                // A direct superclass match counts only when the class is of the same kind as the
                // target; otherwise the superclass chain is followed recursively. Example: for
                // target interface a/I and class a/B extends java/lang/Object implements a/I, this
                // branch fails and the interface loop below matches a/I.
                if (superName != null &&
                    (((isIntf == isInterface) && superName.equals(baseClassName)) ||
                     isInheritor(superName, baseClassName, isInterface))) {
                  result.set(Boolean.TRUE);
                  return;
                }
                if (isInterface) {
                  for (String anInterface : interfaces) {
                    if (anInterface.equals(baseClassName) ||
                        isInheritor(anInterface, baseClassName, isInterface)) {
                      result.set(Boolean.TRUE);
                      return;
                    }
                  }
                }
              }
            }, ClassReader.SKIP_DEBUG);
            inheritor = result.get();
          }
          catch (Exception ex) {
            DataSourceUiUtil.LOG.warn(ex);
          }
        }
        finally {
          try {
            inputStream.close();
          }
          catch (Exception ignored) {
          }
        }
        // Caches the answer so later classes sharing this ancestor do not read it again during
        // this scan.
        myCache.put(className, inheritor ? 1 : -1);
      }
      return inheritor;
    }

    @Override
    public void afterChildrenVisited(@NotNull VirtualFile file) {
      // drop the last package segment when leaving a directory
      if (myPackage.length() > 0) {
        // Example: "com.foo." of length 8 searches for a dot from index 6, finds index 3 and keeps
        // "com."; for "com." no earlier dot exists, -1 + 1 gives 0 and the builder empties.
        myPackage.setLength(Math.max(0, myPackage.lastIndexOf(".", myPackage.length() - 2) + 1));
      }
    }

    @Override
    public boolean visitFile(@NotNull VirtualFile child) {
      myIndicator.checkCanceled();
      // The walked root directory, or a file with no parent such as an archive root, adds no package segment.
      if (child.getParent() == null || child.isDirectory() && child.equals(myRoot)) return true;
      if (child.isDirectory()) {
        myIndicator.setText(DatabaseMessages.message("progress.scan.for.drivers.text", child.getPath()));
        myIndicator.setText2("");
        String name = child.getName();
        // Returning false skips the subtree, so a directory whose name is not a Java identifier
        // pushes no segment and is not searched.
        if (!StringUtil.isJavaIdentifier(name)) return false;
        myPackage.append(name).append(".");
        return true;
      }
      if ("class".equals(child.getExtension())) {
        myIndicator.setText2(DatabaseMessages.message("progress.scan.for.drivers.text2", child.getPresentableName()));
        // Example: prefix "com.foo." and file Bar.class give com.foo.Bar, checked as com/foo/Bar
        // against the target's name in the same slash form.
        String className = myPackage + child.getNameWithoutExtension();
        if (isInheritor(className.replace('.', '/'), myTargetClass.getName().replace('.', '/'), myTargetClass.isInterface())) {
          myIndicator.checkCanceled();
          myConsumer.consume(className);
        }
      }
      // Files are leaves, so there is nothing below them to visit.
      return false;
    }
  }

  @Nullable
  private static InputStream getResourceAsStream(String url, Collection<VirtualFile> files) {
    for (VirtualFile file : files) {
      VirtualFile root;
      if (file.isDirectory()) {
        root = file;
      }
      else if (file.getFileType() instanceof ArchiveFileType) {
        root = JarFileSystem.getInstance().getJarRootForLocalFile(file);
      }
      else {
        root = null;
      }
      if (root == null) {
        continue;
      }

      final VirtualFile child = root.findFileByRelativePath(url);
      if (child == null) continue;
      try {
        return child.getInputStream();
      }
      catch (IOException ignored) {
      }
    }
    return null;
  }

  @Override
  public void dispose() {
    clearQueue();
  }

  /**
   * Cancels and removes every registered indicator, which stops running scans at their next
   * checkCanceled.
   */
  private void clearQueue() {
    ProgressIndicator indicator;
    while ((indicator = myIndicators.poll()) != null) {
      indicator.cancel();
    }
  }
}
