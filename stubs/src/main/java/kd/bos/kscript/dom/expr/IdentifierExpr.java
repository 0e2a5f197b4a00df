/** Stand-in for the host script DOM node IdentifierExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class IdentifierExpr extends CodeExpr {
    public IdentifierExpr(String name) {
        super(name);
    }
}
