/** Stand-in for the host script DOM node PropertyExpr (a property path such as a.b), built by the stand-in KScriptParser. */
package kd.bos.kscript.dom.expr;

public class PropertyExpr extends CodeExpr {
    public PropertyExpr(CodeExpr owner, String name) {
        super(owner + "." + name);
    }
}
