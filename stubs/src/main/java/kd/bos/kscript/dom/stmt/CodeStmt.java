/** Stand-in for the host script DOM node CodeStmt, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.stmt;

public class CodeStmt {
}
