/**
 * Stand-in for the host's formula engine: evaluates a script with Rhino, the context's variables in scope
 * (a key "a.b" becomes property b of object a) and the interpreter's function providers defined first.
 * A script with a top-level return runs as a function body. Numbers come back as Double.
 */
package kd.bos.formula.platform.engine;

import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import kd.bos.formula.platform.api.BaseFormulaFunctions;
import kd.bos.kscript.runtime.Interpreter;

public class FormulaEngine {

    public static Object runFormula(Interpreter interpreter, String script, Map<?, ?> ctx) {
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setInterpretedMode(true);
            Scriptable scope = cx.initStandardObjects();
            for (Object provider : interpreter.funcProviderList) {
                if (provider instanceof BaseFormulaFunctions) {
                    cx.evaluateString(scope, ((BaseFormulaFunctions) provider).source(), "functions", 1, null);
                }
            }
            if (ctx != null) {
                ctx.forEach((k, v) -> define(scope, String.valueOf(k).split("\\."), v));
            }
            Object result;
            try {
                result = cx.evaluateString(scope, script, "formula", 1, null);
            } catch (EvaluatorException e) {
                if (!String.valueOf(e.details()).contains("return")) {
                    throw e;
                }
                result = cx.evaluateString(scope, "(function() {\n" + script + "\n})()", "formula", 0, null);
            }
            if (result instanceof Undefined) {
                return null;
            }
            return result instanceof Number ? (Object) ((Number) result).doubleValue() : Context.jsToJava(result, Object.class);
        } catch (RhinoException e) {
            throw new RunFormulaException(e.getMessage());
        } finally {
            Context.exit();
        }
    }

    private static void define(Scriptable scope, String[] path, Object value) {
        Scriptable owner = scope;
        for (int i = 0; i < path.length - 1; i++) {
            Object next = ScriptableObject.getProperty(owner, path[i]);
            if (!(next instanceof Scriptable)) {
                next = new NativeObject();
                ScriptableObject.putProperty(owner, path[i], next);
            }
            owner = (Scriptable) next;
        }
        Object js = value instanceof Number ? (Object) ((Number) value).doubleValue() : Context.javaToJS(value, scope);
        ScriptableObject.putProperty(owner, path[path.length - 1], js);
    }
}
