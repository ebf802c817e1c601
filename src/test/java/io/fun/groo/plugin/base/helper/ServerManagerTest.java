package io.fun.groo.plugin.base.helper;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {

    /** The sign: sorted key=value pairs with no separator, then the key, MD5 in lower case; sign, data and null values left out. */
    @Test
    public void signLeavesOutSignDataAndNulls() throws Exception {
        Method sign = ServerManager.class.getDeclaredMethod("sign", Map.class, String.class);
        sign.setAccessible(true);
        Map<String, String> params = new HashMap<>();
        params.put("channel", "fg");
        params.put("appId", "7");
        params.put("data", "{\"sid\":\"s\"}");
        params.put("sign", "old");
        params.put("uid", null);
        params.put("ext", "null");
        assertEquals("9f9286ccff04e69933e18ebaebcd4518", sign.invoke(new ServerManager(), params, "k"));
    }
}
