/*
 * Checks that LimitedQueue, capped at three, evicts from the head, through both add and addAll.
 */
package com.calnenia.utils;

import static org.junit.Assert.assertEquals;

import com.calnenia.collections.LimitedQueue;

import java.util.Arrays;

import org.junit.Test;

/** The alarm lists and the GPS message queue keep only their newest items. */
public class LimitedQueueTest {

    @Test
    public void fullQueueDropsTheOldest() {
        LimitedQueue<Integer> queue = new LimitedQueue<>(3);
        for (int i = 1; i <= 5; i++) {
            queue.add(i);
        }
        assertEquals(Arrays.asList(3, 4, 5), queue);

        queue.addAll(Arrays.asList(6, 7));
        assertEquals(Arrays.asList(5, 6, 7), queue);

        // Four items into a queue of three: 8 enters and is evicted again, leaving 9, 10, 11.
        queue.addAll(Arrays.asList(8, 9, 10, 11));
        assertEquals(Arrays.asList(9, 10, 11), queue);
    }
}
