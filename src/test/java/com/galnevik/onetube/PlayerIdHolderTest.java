/*
 * Checks the static PlayerIdHolder history of played videos. Entries are added at index
 * checkSize() but read back one higher, so the first entry sits at 1, index 0 stays empty and the
 * newest is always at checkSize(). removeEntry(checkSize()) drops the newest. removeAllEntry() at
 * the start and the end keeps the shared static state from leaking between tests.
 */
package com.galnevik.onetube;

import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerDetail;
import com.galnevik.onetube.OnePlayer.PlayerUtils.PlayerIdHolder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class PlayerIdHolderTest {

    @Test
    public void videosAreKeptUnderPositionPlusOne() {
        PlayerIdHolder.removeAllEntry();
        PlayerDetail first = new PlayerDetail("v1", "MUSIC", "k1", "MUSIC", "t1", "d1");
        PlayerDetail second = new PlayerDetail("v2", "MUSIC", "k2", "MUSIC", "t2", "d2");
        PlayerIdHolder.addVideoDetail(PlayerIdHolder.checkSize(), first);
        PlayerIdHolder.addVideoDetail(PlayerIdHolder.checkSize(), second);
        assertNull(PlayerIdHolder.getVideoDetail(0));
        assertSame(first, PlayerIdHolder.getVideoDetail(1));
        assertSame(second, PlayerIdHolder.getVideoDetail(PlayerIdHolder.checkSize()));
        PlayerIdHolder.removeEntry(PlayerIdHolder.checkSize());
        assertEquals(1, PlayerIdHolder.checkSize());
        assertSame(first, PlayerIdHolder.getVideoDetail(PlayerIdHolder.checkSize()));
        PlayerIdHolder.removeAllEntry();
        assertEquals(0, PlayerIdHolder.checkSize());
    }
}
