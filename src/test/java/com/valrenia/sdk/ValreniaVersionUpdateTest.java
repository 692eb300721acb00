/*
 * Runs a version check through the facade for a given app and build, and records the flag, info
 * and url it reports as one string.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;

import com.valrenia.sdk.controller.AccountInfoController;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValreniaVersionUpdateTest extends AppTestBase {

    private final List<String> events = new ArrayList<>();

    private void check(String app, int build) {
        ValreniaVersionUpdate.getInstance().versionCheck((flag, info, url) -> events.add(flag + " " + info + " " + url),
                "127.0.0.1", build, "1.1." + build, app, "356938035643809", "Pixel", "Android 15", "en", "market", 0);
        idle();
    }

    @Test
    public void versionCheckReportsTheFlagForTheReportedBuild() {
        check("demo", 11);
        assertEquals(Arrays.asList("1 1.2.0: Faster login http://127.0.0.1/demo-1.2.0.apk"), events);
    }

    @Test
    public void versionCheckOfAnUnknownAppIsIgnored() {
        check("other", 1);
        // An unknown app gets the ignore flag with empty info and url, which join to the flag
        // followed by two spaces; a null would have printed as null.
        assertEquals(Arrays.asList(AccountInfoController.VERSION_FLAG_IGNORE + "  "), events);
    }
}
