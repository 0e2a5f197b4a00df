/*
 * Tests ScriptEngine evaluation against a variable map, its reporting of script errors as
 * KDBizException, and extraction of a script's variable names.
 */
package kd.data.eba.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;

class FormulaScriptEngineTest {

    private final ScriptEngine engine = ScriptEngine.getEngine();

    @Test
    void comparisonsAndVariablesEvaluate() {
        assertEquals(true, engine.runScript("(12.5/10)>1.2", new HashMap<>()));
        assertEquals(false, engine.runScript("(12.5-10)>3", new HashMap<>()));
        Map<String, Object> ctx = new HashMap<>();
        ctx.put("a", new BigDecimal("3"));
        ctx.put("b.c", 4);
        ctx.put("d", 7L);
        // With a=3, b.c=4 and d=7 the result is 3 + 4 * 7 = 31.0, a Double whatever numeric types
        // the map holds; b.c is one dotted variable.
        assertEquals(31.0, engine.runScript("a + b.c * max(d, 2)", ctx));
    }

    @Test
    void topLevelReturnRunsAsFunctionBody() {
        Map<String, Object> ctx = Map.of("a", 10, "b", 4);
        // r = 10 / 4 = 2.5 despite int inputs, and r > 1 fires the early return.
        assertEquals(2.5, engine.runScript("var r = a / b; if (r > 1) { return r; } return 0;", ctx));
    }

    @Test
    void brokenOrUnknownScriptIsBizError() {
        assertThrows(KDBizException.class, () -> engine.runScript("(1 +* 2", new HashMap<>()));
        // An unbound name fails like a syntax error, which is why EBAKpiService binds every
        // extracted variable.
        assertThrows(KDBizException.class, () -> engine.runScript("missing + 1", new HashMap<>()));
        assertThrows(KDBizException.class, () -> engine.extractVariables("if (a > ) {"));
    }

    @Test
    void extractVariablesWalksExpressionsAndStatements() {
        assertEquals(Set.of("a", "b.c", "d"), engine.extractVariables("a + b.c * max(d, 2)"));
        // Names read in every branch and the local r count as variables; the function name max
        // does not.
        assertEquals(Set.of("x", "y.z", "r", "p", "q", "s"), engine.extractVariables(
                "var r = x / y.z; if (r > p) { return r; } else if (q) { return -s; } else { return 0; }"));
    }
}
