/** Stand-in for the host script DOM node IfStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

import kd.bos.kscript.dom.expr.CodeExpr;

public class IfStmt extends CodeStmt {
    public final CodeExpr testExpr;
    public final List<CodeStmt> trueStmtList;
    public final List<IfStmt> elseIfList;
    public final List<CodeStmt> elseStmtList;

    public IfStmt(CodeExpr testExpr, List<CodeStmt> trueStmtList, List<IfStmt> elseIfList, List<CodeStmt> elseStmtList) {
        this.testExpr = testExpr;
        this.trueStmtList = trueStmtList;
        this.elseIfList = elseIfList;
        this.elseStmtList = elseStmtList;
    }
}
