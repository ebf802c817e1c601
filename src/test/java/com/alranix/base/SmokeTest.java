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
        assertTrue(Harness.exits(Harness::back));
        assertTrue(Harness.top().isFinishing());
    }

    @Test
    public void startsAgain() throws Exception {
        Harness.freshProcess();
        Harness.start();
        assertTrue(Harness.initDone());
        com.alranix.service.JniService.onLogin(0);
        Harness.settle(1000);
        System.out.println("TEXTS " + Harness.texts());
    }
}
