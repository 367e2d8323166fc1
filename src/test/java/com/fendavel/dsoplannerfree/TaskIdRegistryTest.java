/*
 * Runs one ordered sequence against the static registry. An ID made before cancelAll is flagged
 * and one made after it is not. markActive clears the flag, and a removed ID is not flagged by a
 * later cancelAll.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The restart-after-settings rule (J6): cancelAll flags the screens open now, not those created later. */
public class TaskIdRegistryTest {

    @Test
    public void cancelAllFlagsOnlyExistingIdsUntilMarkedActive() {
        int open = TaskIdRegistry.createId();
        TaskIdRegistry.cancelAll();
        int later = TaskIdRegistry.createId();
        assertTrue(TaskIdRegistry.isCancelled(open));
        assertFalse(TaskIdRegistry.isCancelled(later));
        TaskIdRegistry.markActive(open);
        assertFalse(TaskIdRegistry.isCancelled(open));
        TaskIdRegistry.removeId(open);
        TaskIdRegistry.cancelAll();
        assertFalse(TaskIdRegistry.isCancelled(open));
    }
}
