/*
 * Resolves what an if directive and its else/elseIf branches declare, and marks assignments that
 * some path through the branches may leave unset. A lookup from outside goes through a
 * per-directive cache whose holder calcDeclarationHolder builds by walking each branch with an
 * indexed processor that keeps assignments apart from other declarations. An assignment is then
 * handed out with MAYBE_UNDEFINED set, unless an else exists and the assignment appears in every
 * branch whose walk finished. A lookup that climbs out of an else/elseIf branch gets nothing from
 * this directive.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.TIntHashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlIfDirective extends FtlDirective {

  /**
   * Set to TRUE in the resolve state passed along with an assignment that is not defined in every
   * branch that finished its walk.
   */
  public static final Key<Boolean> MAYBE_UNDEFINED = Key.create("mayBeUndefined");
  /**
   * Filter for getBranches that keeps only else and elseIf sub-directives.
   */
  private static final Condition<FtlDirective> BRANCH_CONDITION = it -> isBranch(it);

  /**
   * Treats assignments with equal names as one map key, so a variable assigned in several branches
   * collects all its branch indexes under a single entry.
   */
  private static final TObjectHashingStrategy<FtlAssignmentDeclaration> BY_NAME_STRATEGY = new TObjectHashingStrategy<FtlAssignmentDeclaration>() {
    @Override
    public int computeHashCode(FtlAssignmentDeclaration object) {
      return object.getName().hashCode();
    }

    @Override
    public boolean equals(FtlAssignmentDeclaration o1, FtlAssignmentDeclaration o2) {
      return o1.getName().equals(o2.getName());
    }
  };

  /**
   * Holds the merged, branch-aware declarations per set of resolve-state parameters, computed on
   * demand by calcDeclarationHolder.
   */
  private final FtlDeclarationCache<FtlIfDirective> myDeclarationCache =
          new FtlDeclarationCache<FtlIfDirective>(this) {
            @Override
            protected FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters parameters) {
              return FtlIfDirective.this.calcDeclarationHolder(parameters);
            }
          };

  public FtlIfDirective(final ASTNode node) {
    super(node);
  }

  @Nullable
  public FtlExpression getCondition() {
    return findChildByClass(FtlExpression.class);
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Returning true without processing means nothing declared in this if, its own body included,
    // is offered to code inside a branch, and the search goes on to outer scopes.
    if (isBranch(lastParent)) {
      return true;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean processDirectiveDeclarations(final PsiScopeProcessor processor,
                                              final ResolveState state,
                                              final PsiElement lastParent,
                                              final boolean honorAssigns) {
    // A lookup coming up from a child uses the plain walk; only a lookup from outside (null
    // lastParent) gets the cached, branch-merged view.
    if (lastParent != null) {
      return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
    }
    return myDeclarationCache.processDirectiveDeclarations(processor, state, honorAssigns);
  }

  /**
   * Walks the if body and then each branch once, and freezes the results into a holder that can
   * replay them to any later processor.
   */
  private FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters parameters) {
    final List<FtlDirective> branches = getBranches();
    final List<Pair<PsiElement, ResolveState>> normalDeclarations = ContainerUtil.newArrayList();
    final Map<FtlAssignmentDeclaration, TIntHashSet> assignmentsDefinedIn = new THashMap<>(BY_NAME_STRATEGY);
    final TIntHashSet successfulBranches = new TIntHashSet();
    final ResolveState state = parameters.createState();
    // Records the branch index for each assignment it meets and keeps every other declaration,
    // with its state, in the order found.
    class BranchProcessor extends BaseScopeProcessor {
      final int branchIndex;

      BranchProcessor(int branchIndex) {
        this.branchIndex = branchIndex;
      }

      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (element instanceof FtlAssignmentDeclaration) {
          FtlAssignmentDeclaration assignmentDeclaration = (FtlAssignmentDeclaration) element;
          TIntHashSet intSet = assignmentsDefinedIn.get(assignmentDeclaration);
          if (intSet == null) {
            assignmentsDefinedIn.put(assignmentDeclaration, intSet = new TIntHashSet());
          }
          intSet.add(branchIndex);
        } else {
          normalDeclarations.add(Pair.create(element, state));
        }
        // Always continues, so each branch is walked to its end and every declaration in it is
        // collected.
        return true;
      }
    }
    // index 0 is the body of the if itself, the else/elseIf branches follow from 1
    if (super.processDirectiveDeclarations(new BranchProcessor(0), state, null, parameters.honorAssigns)) {
      successfulBranches.add(0);
    }

    for (int i = 0; i < branches.size(); i++) {
      FtlDirective branch = branches.get(i);
      // Branch i of the list gets index i + 1; for if/elseIf/else the indexes are 0, 1 and 2.
      if (branch.processDirectiveDeclarations(new BranchProcessor(i + 1), state, null, parameters.honorAssigns)) {
        successfulBranches.add(i + 1);
      }
    }
    // Only the last branch is checked, so an else anywhere else does not count.
    final boolean hasElseBranch = !branches.isEmpty() && FtlDirectiveType.isDirective(branches.get(branches.size() - 1), "else");
    final Map<FtlAssignmentDeclaration, Boolean> assignmentsUndefined = ContainerUtil.newHashMap();
    for (FtlAssignmentDeclaration declaration : assignmentsDefinedIn.keySet()) {
      final TIntHashSet branchesWithDefinition = assignmentsDefinedIn.get(declaration);
      // Compares against successful branches only. With successful branches {0, 2}, an assignment
      // found in {0, 2} is defined everywhere, but one found only in {0} may be undefined. If no
      // branch succeeded, the set is empty and everything counts as defined. Without an else no
      // branch may run, so nothing counts as defined everywhere.
      final boolean definedEverywhere = hasElseBranch && branchesWithDefinition.containsAll(successfulBranches.toArray());
      assignmentsUndefined.put(declaration, !definedEverywhere);
    }
    // The holder replays the plain declarations first, each with the state recorded when it was
    // found, and then every assignment once.
    return new FtlDeclarationHolder() {
      @Override
      public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state) {
        if (!normalDeclarations.isEmpty()) {
          for (Pair<PsiElement, ResolveState> pair : normalDeclarations) {
            if (!processor.execute(pair.first, pair.second)) return false;
          }
        }

        for (Map.Entry<FtlAssignmentDeclaration, Boolean> entry : assignmentsUndefined.entrySet()) {
          // Assignments get the state passed to this call, not the one recorded while walking,
          // with MAYBE_UNDEFINED added when needed.
          if (!processor.execute(entry.getKey(), entry.getValue() ? state.put(MAYBE_UNDEFINED, Boolean.TRUE) : state)) {
            return false;
          }
        }

        // Without an else this always lets the search continue; with an else it stops only when no
        // walk (body or branch) finished.
        return !hasElseBranch || !successfulBranches.isEmpty();
      }
    };
  }

  /**
   * True for an else or elseIf directive; callers pass a lastParent, which may be null.
   */
  public static boolean isBranch(PsiElement lastParent) {
    return FtlDirectiveType.isDirective(lastParent, "else", "elseIf");
  }

  /**
   * Branches come back in sub-directive order, which fixes the indexes used in
   * calcDeclarationHolder.
   */
  public List<FtlDirective> getBranches() {
    return ContainerUtil.findAll(getSubDirectives(), BRANCH_CONDITION);
  }
}
