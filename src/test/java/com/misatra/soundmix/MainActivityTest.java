/*
 * Robolectric tests drive MainActivity through its menu, band chooser, sound slots, back presses,
 * lifecycle stop and ad timing. Each test launches a fresh activity and then checks view
 * visibility, AnimationDrawable state, the MediaPlayer states its shadows report, and the messages
 * the ad classes log. Every player the activity creates is collected in creation order, so tests
 * refer to players by index. Delayed work only runs when a test advances the main looper with
 * idle.
 */
package com.misatra.soundmix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Every data source reports a 300 ms duration and zero preparation delay, so players
        // become ready without the looper having to run.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Players are appended as they are created, so index 0 is the first one the activity made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup() takes the activity through create, start and resume, so the menu and ad requests
        // exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        assertTrue(view(id).performClick());
    }

    /**
     * Menu buttons are picked by child position: index 0 starts play, and index 1 opens the store
     * search.
     */
    private void menuButton(int index) {
        assertTrue(((ViewGroup) view(R.id.menu)).getChildAt(index).performClick());
    }

    /** The slot view that plays the raw sound of this player: raw s3 plays in slot view s3. */
    private ImageView slotOf(MediaPlayer player) {
        // getSourceResId is only meaningful for a player built from a raw resource. If no view id
        // shares the entry name, getIdentifier returns 0 and the lookup finds no view.
        String name = activity.getResources().getResourceEntryName(shadowOf(player).getSourceResId());
        return (ImageView) view(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private boolean animating(ImageView slot) {
        // This assumes the slot currently shows an AnimationDrawable; any other drawable fails the
        // cast.
        return ((AnimationDrawable) slot.getDrawable()).isRunning();
    }

    private boolean released(MediaPlayer player) {
        // A shadow player reaches END only after release().
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    /**
     * Logged messages for the tag are counted by prefix, so "loaded" matches whatever ad unit id
     * follows it.
     */
    private int logged(String tag, String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) count++;
        }
        return count;
    }

    private void idle(int millis) {
        // The paused main looper's clock moves forward by millis, running only the tasks that fall
        // due within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsMenuOverChooserAndRequestsAds() {
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.choose_layout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.band_layout2).getVisibility());
        assertEquals(1, logged("AdView", "banner requested"));
        assertEquals(1, logged("InterstitialAd", "loaded"));
    }

    @Test
    public void startHidesMenuAndLeavesChooser() {
        menuButton(0);
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.choose_layout).getVisibility());
    }

    @Test
    public void chooseBandLoopsOneSlotOfThatBand() {
        // Each row holds the chooser button, the band layout that must show, and the band layout
        // that must stay hidden.
        int[][] bands = {{R.id.choose1, R.id.band_layout1, R.id.band_layout2},
                {R.id.choose2, R.id.band_layout2, R.id.band_layout1}};
        for (int[] band : bands) {
            menuButton(0);
            tap(band[0]);
            MediaPlayer player = players.get(players.size() - 1);
            assertTrue(player.isPlaying() && player.isLooping());
            ImageView slot = slotOf(player);
            assertEquals(band[1], ((View) slot.getParent()).getId());
            assertTrue(animating(slot));
            assertEquals(View.VISIBLE, view(band[1]).getVisibility());
            assertEquals(View.INVISIBLE, view(band[2]).getVisibility());
            assertEquals(View.INVISIBLE, view(R.id.choose_layout).getVisibility());
            // Back returns to the menu, so the next row can press start again. The final count
            // then proves that each choice created exactly one player.
            activity.onBackPressed();
        }
        assertEquals(2, players.size());
    }

    @Test
    public void tapsStartAndStopSlots() {
        menuButton(0);
        tap(R.id.choose1);
        MediaPlayer first = players.get(0);
        ImageView firstSlot = slotOf(first);
        // The test cannot tell in advance which slot the choice started, so it taps s2 when the
        // started slot is s1, and s1 otherwise.
        int other = firstSlot.getId() == R.id.s1 ? R.id.s2 : R.id.s1;
        tap(other);
        MediaPlayer second = players.get(1);
        assertEquals(other, slotOf(second).getId());
        assertTrue(first.isPlaying() && second.isPlaying() && animating(firstSlot));

        // The running drawable is kept here because the tap replaces the slot's drawable, and the
        // stopped animation must be checked on the old object.
        AnimationDrawable running = (AnimationDrawable) firstSlot.getDrawable();
        tap(firstSlot.getId());
        assertTrue(released(first));
        assertFalse(running.isRunning());
        assertTrue(firstSlot.getDrawable() != running && !animating(firstSlot));
        assertTrue(second.isPlaying() && animating((ImageView) view(other)));

        // Tapping the now silent slot creates a third player rather than reusing the released one.
        tap(firstSlot.getId());
        assertEquals(3, players.size());
        assertTrue(players.get(2).isPlaying() && animating(firstSlot));
    }

    @Test
    public void moreGamesOpensMarket() {
        menuButton(1);
        assertEquals(Uri.parse("market://search?q=pub:SampleDev"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moreGamesFallsBackToWebWithoutMarket() {
        Uri web = Uri.parse("http://play.google.com/store/search?q=pub:SampleDev");
        // With checkActivities on, startActivity throws when nothing resolves the intent. Only the
        // web URI is registered, so the market intent fails and the web one must follow.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        menuButton(1);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backReturnsToMenuAndSilencesEverySlot() {
        menuButton(0);
        tap(R.id.choose2);
        tap(R.id.b1);
        tap(R.id.b2);
        AnimationDrawable running = (AnimationDrawable) ((ImageView) view(R.id.b2)).getDrawable();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.choose_layout).getVisibility());
        for (MediaPlayer player : players) assertTrue(released(player));
        assertFalse(running.isRunning() || animating((ImageView) view(R.id.b2)));
        assertFalse(activity.isFinishing());

        // The first back left the activity open; only a back press from the menu finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopSilencesEverySlot() {
        menuButton(0);
        tap(R.id.choose1);
        // pause then stop must be enough to release the looping player and halt its animation.
        controller.pause().stop();
        assertTrue(released(players.get(0)));
        assertFalse(animating(slotOf(players.get(0))));
    }

    @Test
    public void interstitialShowsOnSecondRoundAfterDelayThenReloads() {
        // Round 1 shows nothing. In round 2 an ad is shown 100 ms after start, one tick after the
        // 99 ms check, and again 100 ms after back, for 2 shows in all. The 3 loads are the launch
        // load plus one after each show closes.
        for (int round = 1; round <= 2; round++) {
            menuButton(0);
            idle(99);
            assertEquals(0, logged("InterstitialAd", "shown"));
            idle(1);
            assertEquals(round == 2 ? 1 : 0, logged("InterstitialAd", "shown"));
            tap(R.id.choose1);
            activity.onBackPressed();
            idle(100);
            assertEquals(round == 2 ? 2 : 0, logged("InterstitialAd", "shown"));
        }
        assertEquals(3, logged("InterstitialAd", "loaded"));
    }
}
