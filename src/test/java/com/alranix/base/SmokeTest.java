package com.alranix.base;

import static org.junit.Assert.assertTrue;

import com.alranix.game.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        Harness.freshProcess();
        Harness.start();
        assertTrue(Harness.initDone());
    }
}
