package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The fragments of each file for the profiles that support indexing, kept per file and computed again only for
 * files changed since (by modification stamp). Used for large scopes, where most files do not change between
 * searches.
 */
public class DuplicatesIndex implements Disposable {
  /**
   * One fragment a visitor reported for a file, with its hash and cost.
   */
  private static final class Entry {
    final int hash;
    final int cost;
    final PsiFragment fragment;

    Entry(int hash, int cost, PsiFragment fragment) {
      this.hash = hash;
      this.cost = cost;
      this.fragment = fragment;
    }
  }

  private final Project myProject;
  private final DuplicatesProfile[] myProfiles;
  /**
   * Both maps are keyed by file path; the stamp is the file's modification stamp when it was last
   * indexed.
   */
  private final Map<String, Long> myStamps = new HashMap<>();
  private final Map<String, List<Entry>> myEntries = new HashMap<>();

  public DuplicatesIndex(@NotNull Project project, @NotNull DuplicatesProfile[] profiles) throws IOException {
    myProject = project;
    myProfiles = profiles;
    for (DuplicatesProfile profile : profiles) {
      // Construction fails if any profile cannot be indexed.
      if (!profile.supportIndex()) throw new IOException("Profile " + profile.getName() + " does not support the index");
    }
  }

  /**
   * Indexes the files of the scope that are new or changed.
   */
  public void update(@NotNull AnalysisScope scope) {
    PsiManager manager = PsiManager.getInstance(myProject);
    for (VirtualFile file : scope.getFiles()) {
      Long stamp = myStamps.get(file.getPath());
      // Unchanged since last indexed: the stored entries are kept.
      if (stamp != null && stamp == file.getModificationStamp()) continue;
      PsiFile psiFile = manager.findFile(file);
      List<Entry> entries = new ArrayList<>();
      // A file without PSI still gets an empty list and a stamp, so it is skipped until it
      // changes.
      if (psiFile != null) {
        // One collector for all profiles, so the file's list holds the fragments of every profile.
        FragmentsCollector recorder = (hash, cost, fragment) -> entries.add(new Entry(hash, cost, fragment));
        for (DuplicatesProfile profile : myProfiles) {
          DuplocateVisitor visitor = profile.createVisitor(recorder);
          // Every root of the view provider, so each language of a multi-language file is visited.
          for (PsiFile root : psiFile.getViewProvider().getAllFiles()) visitor.visitNode(root);
          visitor.hashingFinished();
        }
      }
      // Replaces the old entries of the file instead of adding to them.
      myEntries.put(file.getPath(), entries);
      myStamps.put(file.getPath(), file.getModificationStamp());
    }
  }

  /**
   * Hands the indexed fragments of the scope's files to the collector.
   */
  public void processAll(@NotNull AnalysisScope scope, @NotNull FragmentsCollector collector) {
    for (VirtualFile file : scope.getFiles()) {
      List<Entry> entries = myEntries.get(file.getPath());
      // Files not indexed by update are skipped.
      if (entries == null) continue;
      for (Entry entry : entries) collector.add(entry.hash, entry.cost, entry.fragment);
    }
  }

  @Override
  public void dispose() {
    // Entries of files that left a scope stay until here; processAll just never visits them.
    myEntries.clear();
    myStamps.clear();
  }
}
