/** Stand-in for the host script DOM node DoStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

import kd.bos.kscript.dom.expr.CodeExpr;

public class DoStmt extends CodeStmt {
    public final CodeExpr testExpr;
    public final List<CodeStmt> stmtList;

    public DoStmt(CodeExpr testExpr, List<CodeStmt> stmtList) {
        this.testExpr = testExpr;
        this.stmtList = stmtList;
    }
}
