/** Stand-in for the host script DOM node ArrayIndexerExpr, built by the stand-in KScriptParser from the Rhino syntax tree. */
package kd.bos.kscript.dom.expr;

public class ArrayIndexerExpr extends CodeExpr {
    public final CodeExpr targetObjExpr, indexExpr;

    public ArrayIndexerExpr(String text, CodeExpr targetObjExpr, CodeExpr indexExpr) {
        super(text);
        this.targetObjExpr = targetObjExpr;
        this.indexExpr = indexExpr;
    }
}
