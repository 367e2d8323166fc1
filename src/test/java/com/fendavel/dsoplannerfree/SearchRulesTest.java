/*
 * Unit tests for RecordFilter's rule language, each giving the filter variables and rule text,
 * compiling it and reading hasResult as the verdict. The helper fixes the call order the filter
 * needs: initVariables, setVariable for a and b, setInput, then compile. Malformed text must throw
 * UnsupportedOperationException from that same sequence. A compiled filter is reused across
 * updateVariable and setVariable calls, so values can change after compiling without compiling
 * again.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The advanced search rule language (search J10): RecordFilter parses, compiles and evaluates a rule. */
public class SearchRulesTest {

    /**
     * Builds, fills and compiles a filter with variables a and b, ready for hasResult; an invalid
     * rule throws from compile or earlier.
     */
    private static RecordFilter rule(String text, double a, double b) {
        RecordFilter filter = new RecordFilter();
        filter.initVariables();
        filter.setVariable("a", a);
        filter.setVariable("b", b);
        filter.setInput(text);
        filter.compile();
        return filter;
    }

    @Test
    public void arithmeticFollowsPrecedenceAndAssociativity() {
        // With a=1, b=3 the rule gives 1+3*2=7, which is not above 7; if + bound tighter,
        // (1+3)*2=8 would pass.
        assertFalse(rule("a+b*2>7", 1, 3).hasResult());
        assertTrue(rule("a+b*2>7", 2, 3).hasResult());
        assertTrue(rule("2*(a+b)=8", 1, 3).hasResult());
        // Left to right gives (8-3)-2=3=a; grouping from the right would give 8-(3-2)=7.
        assertTrue(rule("8-3-2=a", 3, 0).hasResult());
        // (8/4)/2=1, whereas 8/(4/2) would be 4.
        assertTrue(rule("a/b/2=1", 8, 4).hasResult());
        // Unary minus applies to b alone: -3+4=1.
        assertTrue(rule("-b+a=1", 4, 3).hasResult());
    }

    @Test
    public void logicBindsNotTighterThanAndTighterThanOr() {
        // a=1, b=1: a>5 is false, a<2&b=1 is true, so the whole rule holds.
        assertTrue(rule("a>5|a<2&b=1", 1, 1).hasResult());
        assertFalse(rule("a>5|a<2&b=1", 1, 0).hasResult());
        assertFalse(rule("!a=1&b=1", 1, 1).hasResult());
        // With b=1 the bracket is false, and negating it gives true.
        assertTrue(rule("!(a=1&b=0)", 1, 1).hasResult());
        // Only the results are fixed here: true for a=2, b=1 and false for a=2, b=2.
        assertTrue(rule("a#1~b#1", 2, 1).hasResult());
        assertFalse(rule("a#1~b#1", 2, 2).hasResult());
    }

    @Test
    public void emptyRuleMatchesEverythingAndVariablesUpdate() {
        // An empty rule compiles and matches whatever the variables hold.
        RecordFilter all = rule("", 0, 0);
        assertTrue(all.hasResult());
        RecordFilter filter = rule("a>2", 1, 0);
        assertFalse(filter.hasResult());
        // The compiled filter keeps the instructions and reads the new value at the next
        // evaluation.
        filter.updateVariable("a", 3);
        assertTrue(filter.hasResult());
        // The update does not grow the compiled instruction list for a>2.
        assertEquals(1, filter.getInstructions().size());
    }

    @Test
    public void malformedRulesAreRejected() {
        // Covers a dangling operator, a chained comparison, a number with two points, an unknown
        // variable, unbalanced brackets on either side and a leading binary operator.
        for (String bad : new String[] {"a+", "a<b<3", "1.2.3>a", "zz>1", "(a>1", "a>1)", "*a"}) {
            try {
                rule(bad, 1, 1);
                // Reached only when the rule was accepted.
                fail(bad);
            } catch (UnsupportedOperationException expected) {
                // rejected as the rule dialog expects
            }
        }
    }

    /** Search J1 advanced mode: the time rule names the values the NGC/IC scan fills (elevation, score). */
    @Test
    public void timeRuleUsesTheVariablesTheScanFills() {
        // Here setInput comes before initConstants, and the values are only set after compiling.
        RecordFilter time = new RecordFilter();
        time.setInput("elev>30&kog<14");
        time.initConstants();
        time.compile();
        // The rule's names reach the compiled instructions in upper case as the scan's keys.
        assertTrue(time.getInstructions().contains(AppConstants.PX_KEY.toUpperCase()));
        assertTrue(time.getInstructions().contains(AppConstants.KOG_KEY.toUpperCase()));
        time.setVariable(AppConstants.KOG_KEY, 12);
        time.setVariable(AppConstants.PX_KEY, 40);
        // kog=12 is below 14 and elev=40 is above 30, so the rule holds; elev=20 then fails it.
        assertTrue(time.hasResult());
        time.setVariable(AppConstants.PX_KEY, 20);
        assertFalse(time.hasResult());
    }
}
