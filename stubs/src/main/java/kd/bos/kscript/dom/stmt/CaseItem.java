/** Stand-in for the host script DOM node CaseItem, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

public class CaseItem {
    public final List<CodeStmt> stmtList;

    public CaseItem(List<CodeStmt> stmtList) {
        this.stmtList = stmtList;
    }
}
