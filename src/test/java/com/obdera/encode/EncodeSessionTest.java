package com.obdera.encode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The decoding proxy, one server that every player shares. */
@RunWith(RobolectricTestRunner.class)
public class EncodeSessionTest {

    @Test
    public void eachPlayersStartReplacesTheProxyTheLastPlayerLeftRunning() throws Exception {
        EncodeSession player = null;
        for (int lesson = 1; lesson <= 5; lesson++) {
            player = new EncodeSession();
            player.start();
            assertEquals("lesson " + lesson, 1, Encode.isRun());
            Thread.sleep(100); // its proxy waits for the decoder's requests
        }
        player.stop();
        assertEquals(0, Encode.isRun());
    }
}
