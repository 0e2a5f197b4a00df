/** Stand-in for the host script DOM node CodeExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class CodeExpr {
    public final String text;

    public CodeExpr(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
