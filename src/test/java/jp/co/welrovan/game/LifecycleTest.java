/*
 * Checks that starting MainActivity builds its ad slots and sets up each SDK, as seen in the log
 * tags, and that pause, stop and destroy are passed on to each SDK.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import jp.co.welrovan.mistresscontract.R;

import org.junit.Test;

public class LifecycleTest extends GameTestBase {

    @Test
    public void startsAndPassesEveryStepOnToTheSdks() {
        // onCreate built the layers and the SDKs
        assertNotNull(activity.findViewById(R.id.adg_rect));
        assertNotNull(activity.findViewById(R.id.adg_inter_two_close));
        assertTrue(logs("AdController").contains("AdController mediaCode=aid-media-placeholder"));
        assertTrue(logs("AdController").contains("setCreativeStyle PLAIN_TEXT mediaCode=aid-text-media-placeholder"));
        assertTrue(logs("IgawCommon").contains("startApplication context=MainActivity"));
        assertTrue(logs("SessionM").contains("setServerType japan"));
        assertTrue(logs("AppRate").contains("setLaunchTimes: 5"));
        assertTrue(logs("AMoAdWeb").contains("prepareAd context=MainActivity"));
        assertTrue(logs("GoogleApiClient").contains("connect apis=[AppIndex.API]"));
        assertTrue(logs("Adjust").contains("onResume"));

        // A rect ad is created and shown first, so that teardown has a live location to stop; the
        // last ADG message must then be that stop.
        MainActivity.initAdgRect("rect", 1);
        MainActivity.showAdgRect(true, "rect", 1);
        idle();
        // Runs the rest of the lifecycle, so each teardown hook can be checked against its log.
        controller.pause().stop().destroy();
        assertEquals("stop locationId=rect", logs("ADG").get(logs("ADG").size() - 1));
        assertTrue(logs("Adjust").contains("onPause"));
        assertTrue(logs("IgawCommon").contains("endSession"));
        assertTrue(logs("AdController").contains("stopPreloading mediaCode=aid-media-placeholder"));
        assertTrue(logs("GoogleApiClient").contains("disconnect apis=[AppIndex.API]"));
        assertTrue(logs("SessionM").contains("onActivityStop MainActivity"));
        // The destroy message embeds the activity's toString, so the expected text is built from
        // the same instance.
        assertTrue(logs("Chartboost").contains("onDestroy: " + activity));
    }
}
