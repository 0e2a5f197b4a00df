/** Stand-in for the host script DOM node VarDeclStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

import java.util.List;

public class VarDeclStmt extends CodeStmt {
    public final List<VarDeclItem> varDeclList;

    public VarDeclStmt(List<VarDeclItem> varDeclList) {
        this.varDeclList = varDeclList;
    }
}
