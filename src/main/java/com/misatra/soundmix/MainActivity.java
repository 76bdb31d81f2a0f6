/*
 * Runs a six-pad sound mixer with two bands of looping sounds and frame animations, plus a menu
 * and a band chooser drawn over the pads. onCreate builds parallel lists indexed by pad number
 * minus one: raw sound ids for each band, one shared MediaPlayer slot per pad, and one
 * AnimationDrawable per pad per band. setChoose picks a band and starts a random pad through
 * bandClick, which toggles that pad's animation and sound. backButton and onStop tear everything
 * down through stopMusicAnim, and countGames decides whether the interstitial appears on starting
 * or on going back.
 */
package com.misatra.soundmix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    private GAdv adv;
    private SFun sFun;
    /**
     * The current pad, 1 to 6, set by bandClick; every list is read at choose - 1.
     */
    private int choose = 1;
    /**
     * The active band: 1 uses sounds and animation, 2 uses sounds2 and animation2.
     */
    private int chooseBand = 1;
    private boolean startGame = false;
    private ArrayList<Integer> sounds = new ArrayList<>();
    private ArrayList<Integer> sounds2 = new ArrayList<>();
    /**
     * One player per pad, shared by both bands; null means the pad is silent.
     */
    private ArrayList<MediaPlayer> stream = new ArrayList<MediaPlayer>();
    private ArrayList<AnimationDrawable> animation = new ArrayList<AnimationDrawable>();
    private ArrayList<AnimationDrawable> animation2 = new ArrayList<AnimationDrawable>();
    /**
     * Counts band choices made in setChoose; its parity decides where the interstitial is shown.
     */
    private int countGames = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Built after setContentView, because GAdv looks up the banner view in this layout.
        adv = new GAdv(MainActivity.this);
        sFun = new SFun(MainActivity.this);

        // Setting a listener makes each overlay clickable, so taps on it are consumed rather than
        // passed to the pads beneath.
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        findViewById(R.id.choose_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        findViewById(R.id.band_layout1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        findViewById(R.id.band_layout2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });


        // Resource names s1..s6 and b1..b6 resolve to raw sounds; entry i - 1 of each list belongs
        // to pad i.
        for (int i = 1; i <= 6; i++) {
            sounds.add(getResources().getIdentifier("s" + i, "raw", getPackageName()));
            stream.add(null);
            addAnims(i, true);
            sounds2.add(getResources().getIdentifier("b" + i, "raw", getPackageName()));
        }
    }

    public void startGame(View v) {
        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
        // Example: starting with countGames at 1 shows the ad, and backing out at count 2 shows it
        // too, while start at 0 and back at 1 show none.
        if (countGames % 2 != 0) adv.showAD(100);
    }

    public void setChoose(View v) {
        // Pads 1 to 5 each get a 0.15 share of the roll and pad 6 gets the remaining 0.25; a roll
        // of 0.5 is under 0.6 and starts pad 4.
        double roll = Math.random();
        switch (v.getId()) {
            case R.id.choose1:
                // chooseBand must be set before bandClick runs, so the pad toggles the right
                // band's animation and sound.
                chooseBand = 1;
                if (roll < 0.15) bandClick(findViewById(R.id.s1));
                else if (roll < 0.3) bandClick(findViewById(R.id.s2));
                else if (roll < 0.45) bandClick(findViewById(R.id.s3));
                else if (roll < 0.6) bandClick(findViewById(R.id.s4));
                else if (roll < 0.75) bandClick(findViewById(R.id.s5));
                else bandClick(findViewById(R.id.s6));

                findViewById(R.id.band_layout1).setVisibility(View.VISIBLE);
                findViewById(R.id.band_layout2).setVisibility(View.INVISIBLE);
                break;
            case R.id.choose2:
                chooseBand = 2;
                if (roll < 0.15) bandClick(findViewById(R.id.b1));
                else if (roll < 0.3) bandClick(findViewById(R.id.b2));
                else if (roll < 0.45) bandClick(findViewById(R.id.b3));
                else if (roll < 0.6) bandClick(findViewById(R.id.b4));
                else if (roll < 0.75) bandClick(findViewById(R.id.b5));
                else bandClick(findViewById(R.id.b6));

                findViewById(R.id.band_layout1).setVisibility(View.INVISIBLE);
                findViewById(R.id.band_layout2).setVisibility(View.VISIBLE);
                break;
        }
        countGames++;
        findViewById(R.id.choose_layout).setVisibility(View.INVISIBLE);
    }

    public void moreGames(View v) {
        try {
            // The store app URI is tried first; if no activity handles it, the same search opens
            // as a web page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDev")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:SampleDev")));
        }
    }

    public void backButton() {
        // Shows the menu and chooser again, then stops every playing sound and resets the
        // animations.
        findViewById(R.id.menu).setVisibility(View.VISIBLE);
        findViewById(R.id.choose_layout).setVisibility(View.VISIBLE);
        if (countGames % 2 == 0) adv.showAD(100);
        stopMusicAnim();
    }

    private void stopMusicAnim() {
        // Only players that are playing are released and cleared; a slot holding a stopped player
        // keeps it.
        for (int i = 0; i < stream.size(); i++) {
            if (stream.get(i) != null && stream.get(i).isPlaying()) {
                stream.get(i).stop();
                stream.get(i).release();
                stream.set(i, null);
            }
        }
        for (int i = 0; i < animation.size(); i++) {
            if (animation.get(i).isRunning()) animation.get(i).stop();
        }
        for (int i = 0; i < animation2.size(); i++) {
            if (animation2.get(i).isRunning()) animation2.get(i).stop();
        }
        // The lists are emptied and refilled so each pad gets a fresh drawable from resources,
        // again at position i - 1.
        animation.clear();
        animation2.clear();
        for (int i = 1; i <= 6; i++) {
            addAnims(i, true);
        }
    }

    // Reloads the drawables of slot i; on start both animations are appended,
    // otherwise only the current band's animation is replaced.
    private void addAnims(int i, boolean start) {
            // The view id and the drawable share the name s<i> or b<i>; the drawable is later cast
            // to AnimationDrawable, so these resources must be animation lists.
            int id = getResources().getIdentifier("s" + i, "id", getPackageName());
            int img = getResources().getIdentifier("s" + i, "drawable", getPackageName());
            ((ImageView) findViewById(id)).setImageDrawable(getResources().getDrawable(img));
            int id2 = getResources().getIdentifier("b" + i, "id", getPackageName());
            int img2 = getResources().getIdentifier("b" + i, "drawable", getPackageName());
            ((ImageView) findViewById(id2)).setImageDrawable(getResources().getDrawable(img2));
            if (start) {
                animation.add((AnimationDrawable) ((ImageView) findViewById(id)).getDrawable());
                animation2.add((AnimationDrawable) ((ImageView) findViewById(id2)).getDrawable());
            } else {
                // The list entry has to be replaced because the ImageView now holds a new
                // drawable; the other band's entry is left as it was.
                if (chooseBand == 1)
                    animation.set(i - 1, (AnimationDrawable) ((ImageView) findViewById(id)).getDrawable());
                else
                    animation2.set(i - 1, (AnimationDrawable) ((ImageView) findViewById(id2)).getDrawable());
            }
    }

    public void bandClick(View v) {
        // An s pad and a b pad with the same digit map to the same slot, so s3 and b3 both give
        // choose 3 and share stream entry 2.
        switch (v.getId()) {
            case R.id.s1:
                choose = 1;
                break;
            case R.id.s2:
                choose = 2;
                break;
            case R.id.s3:
                choose = 3;
                break;
            case R.id.s4:
                choose = 4;
                break;
            case R.id.s5:
                choose = 5;
                break;
            case R.id.s6:
                choose = 6;
                break;
            case R.id.b1:
                choose = 1;
                break;
            case R.id.b2:
                choose = 2;
                break;
            case R.id.b3:
                choose = 3;
                break;
            case R.id.b4:
                choose = 4;
                break;
            case R.id.b5:
                choose = 5;
                break;
            case R.id.b6:
                choose = 6;
                break;
        }
        // The animation toggles apart from the sound: it starts if stopped and stops if running.
        if (chooseBand == 1) {
            if (animation.get(choose - 1).isRunning()) animation.get(choose - 1).stop();
            else animation.get(choose - 1).start();
        } else {
            if (animation2.get(choose - 1).isRunning()) animation2.get(choose - 1).stop();
            else animation2.get(choose - 1).start();
        }

        // For an empty slot, a looping player is created from the active band's sound and stored.
        if (stream.get(choose - 1) == null) {
            MediaPlayer mp;
            if (chooseBand == 1)
                mp = MediaPlayer.create(MainActivity.this, sounds.get(choose - 1));
            else
                mp = MediaPlayer.create(MainActivity.this, sounds2.get(choose - 1));

            mp.setLooping(true);
            mp.start();
            stream.set(choose - 1, mp);
        } else if (stream.get(choose - 1) != null && stream.get(choose - 1).isPlaying()) {
            stream.get(choose - 1).stop();
            stream.get(choose - 1).release();
            stream.set(choose - 1, null);
            addAnims(choose, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops all sound and animation, but the menu stays as it was.
        stopMusicAnim();
    }

    @Override
    public void onBackPressed() {
        // An invisible menu means a round is in progress, so Back returns to the menu instead of
        // leaving the activity.
        if (findViewById(R.id.menu).getVisibility() == View.INVISIBLE) {
            backButton();
        } else super.onBackPressed();
    }

}
