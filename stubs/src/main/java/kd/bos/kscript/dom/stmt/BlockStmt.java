/** Stand-in for the host script DOM node BlockStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

public class BlockStmt extends CodeStmt {
    public final List<CodeStmt> stmtList;

    public BlockStmt(List<CodeStmt> stmtList) {
        this.stmtList = stmtList;
    }
}
