package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrenia.sdk.entity.AirGamebox;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ValreniaGameboxTest extends AppTestBase {

    private static AirGamebox game(String code) {
        AirGamebox g = new AirGamebox();
        g.setCode(code);
        return g;
    }

    @Test
    public void appSyncCompareKeepsTheRemoteGamesNotHeldLocally() {
        ValreniaGamebox gamebox = ValreniaGamebox.getInstance();
        List<AirGamebox> remote = Arrays.asList(game("g1"), game("g2"), game("g3"));
        List<AirGamebox> added = gamebox.GameboxAppSyncCompare(Arrays.asList(game("g2")), remote);
        assertEquals(2, added.size());
        assertEquals("g1", added.get(0).getCode());
        assertEquals("g3", added.get(1).getCode());
        assertEquals(remote, gamebox.GameboxAppSyncCompare(null, remote));
        assertNull(gamebox.GameboxAppSyncCompare(remote, null));
    }
}
