/*
 * Tracks which variable declarations win for each name while scopes are visited one level at a
 * time. addAssignment fills the current level in myNewMap. handleLevelChange freezes that level
 * into myOldMap, and any name frozen there ignores all later declarations, so levels fed in
 * earlier shadow later ones. Within a level, candidates for a name are ranked by the enum order of
 * FtlAssignmentType and by resolve error. getResults closes the current level and returns every
 * kept candidate.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FtlAssignmentResolver {

    /**
     * Candidates for the level being collected; entries here can still be replaced by better
     * declarations of the same name.
     */
    private final Map<String, List<FtlResolveResult>> myNewMap = new THashMap<>();
    /**
     * Names settled by a finished level; no new candidate is ever added for these.
     */
    private final Map<String, List<FtlResolveResult>> myOldMap = new THashMap<>();

    public void addAssignment(FtlVariable declaration, boolean isError, FtlAssignmentType assignmentType) {
        if (myOldMap.containsKey(declaration.getName())) {
            return;
        }
        List<FtlResolveResult> list = myNewMap.get(declaration.getName());
        if (list == null) {
            myNewMap.put(declaration.getName(), list = new SmartList<>());
        }
        // An existing candidate that is not an FtlAssignmentDeclaration ranks as LOCAL.
        for (Iterator<FtlResolveResult> iterator = list.iterator(); iterator.hasNext(); ) {
            FtlResolveResult resolveResult = iterator.next();

            FtlVariable variable = (FtlVariable) resolveResult.getElement();
            FtlAssignmentType oldOrdinal =
                    variable instanceof FtlAssignmentDeclaration ? ((FtlAssignmentDeclaration) variable).getDirective().getType() : FtlAssignmentType.LOCAL;

            // A negative result means the existing type sorts before the new one, so the new
            // declaration is dropped. On a tie the existing one stays unless it has an error and
            // the new one does not. In every other case the existing one is removed.
            int result = oldOrdinal.compareTo(assignmentType);
            if (result < 0) {
                return;
            } else if (result == 0) {
                if (isError || resolveResult.getResolveError() == JavaMethodResolveHelper.ErrorType.NONE) {
                    return;
                }
            }
            iterator.remove();
        }
        // Errors are recorded as RESOLVE and valid declarations as NONE, always with an empty
        // substitutor.
        list.add(new FtlResolveResult(declaration,
                isError ? JavaMethodResolveHelper.ErrorType.RESOLVE : JavaMethodResolveHelper.ErrorType.NONE, PsiSubstitutor.EMPTY));
    }

    public void handleLevelChange() {
        myOldMap.putAll(myNewMap);
        myNewMap.clear();
    }

    public Collection<FtlResolveResult> getResults() {
        // Ends the current level as a side effect, so later addAssignment calls cannot override
        // any name returned here.
        handleLevelChange();
        // Lists are joined in the map's iteration order, which THashMap does not define.
        return ContainerUtil.concat(myOldMap.values());
    }

}
