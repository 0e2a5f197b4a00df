/** Stand-in for the host script DOM node SwitchStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

import kd.bos.kscript.dom.expr.CodeExpr;

public class SwitchStmt extends CodeStmt {
    public final CodeExpr testExpr;
    public final List<CaseItem> caseItemList;
    public final CaseItem defaultCaseItem;

    public SwitchStmt(CodeExpr testExpr, List<CaseItem> caseItemList, CaseItem defaultCaseItem) {
        this.testExpr = testExpr;
        this.caseItemList = caseItemList;
        this.defaultCaseItem = defaultCaseItem;
    }
}
