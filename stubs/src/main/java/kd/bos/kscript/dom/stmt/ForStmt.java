/** Stand-in for the host script DOM node ForStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

import kd.bos.kscript.dom.expr.CodeExpr;

public class ForStmt extends CodeStmt {
    public final CodeStmt initStmt, incrementStmt;
    public final CodeExpr testExpr;
    public final List<CodeStmt> stmtList;

    public ForStmt(CodeStmt initStmt, CodeExpr testExpr, CodeStmt incrementStmt, List<CodeStmt> stmtList) {
        this.initStmt = initStmt;
        this.testExpr = testExpr;
        this.incrementStmt = incrementStmt;
        this.stmtList = stmtList;
    }
}
