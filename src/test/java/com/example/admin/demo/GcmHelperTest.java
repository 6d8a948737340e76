/*
 * Checks that a start of the recovered-photos screen posts the app's name to a local
 * RegistrationServer at most once. The int stored under "YOUR_APP_ID" records that the post went
 * through. An offline start posts nothing and leaves the flag at 0, so the next online start still
 * posts. Each test gets a fresh server that is stopped afterwards.
 */
package com.example.admin.demo;

import static com.example.admin.demo.ShowRecoverFileTest.goOffline;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import registration.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class GcmHelperTest {
    private RegistrationServer server;

    @Before
    public void startServer() throws Exception {
        // A new server on port 80 for each test, so names received in one test never show up in
        // another.
        server = new RegistrationServer(80);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the posts that are under way, then gives the received names. */
    private Object received(int expected) throws InterruptedException {
        // Polls every 50 ms for at most 100 rounds, about five seconds, until the expected number
        // of names has arrived.
        for (int i = 0; i < 100 && server.appNames.size() < expected; i++) {
            Thread.sleep(50);
        }
        // Waits a further 300 ms even after the count is reached, so an extra post that should not
        // happen still has time to arrive and fail the equality check.
        Thread.sleep(300);
        return server.appNames;
    }

    private int storedFlag() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("YOUR_APP_ID", 0).getInt("YOUR_APP_ID", 0);
    }

    @Test
    public void postsTheAppNameOnceOnlineAndNeverAgain() throws Exception {
        ShowRecoverFileTest.start();
        // Two starts but one expected name: the stored flag keeps the second start from posting
        // again.
        ShowRecoverFileTest.start();
        assertEquals(Arrays.asList("Gallery Photo Recovery (Sample Studio)"), received(1));
        assertEquals(1, storedFlag());
    }

    @Test
    public void anOfflineStartPostsNothingAndTheNextOnlineStartPosts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        goOffline(app);
        ShowRecoverFileTest.start();
        // received(0) skips the polling and just waits 300 ms, so any stray post would show up in
        // the list.
        assertEquals(Arrays.asList(), received(0));
        assertEquals(0, storedFlag());

        // Restores a connected Wi-Fi network, so the next start sees itself online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShowRecoverFileTest.start();
        assertEquals(Arrays.asList("Gallery Photo Recovery (Sample Studio)"), received(1));
    }
}
