/*
 * Draws the title menu on a 320 by 480 world camera and turns taps into screen changes or a share
 * action. update handles the back key by finishing the activity. It then runs each touch through a
 * press-then-release check: a type 0 touch marks the button under it, and a type 1 touch acts only
 * if it lands on the marked button. present measures the six text buttons once from the font, then
 * draws each label in textColor, or in pressedColor while it is held. Support (with useGooglePlay)
 * and share send an event to the application's analytics tracker; share then opens the system
 * chooser with a message chosen by store.
 */
package com.pelrano.games.kidsMathEng;

import android.content.Intent;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.pelrano.games.framework.KeyEvent;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.TouchEvent;
import com.pelrano.games.geometry.Bounds;
import com.pelrano.games.geometry.GeometryUtil;
import com.pelrano.games.geometry.Vector2;
import com.pelrano.games.framework.gl.Camera2D;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLScreen;
import com.google.android.gms.analytics.HitBuilders;

public class MainMenuScreen extends GLScreen
{
    KidsMathGame activity;
    SpriteBatcher renderer;
    Camera2D camera;
    /**
     * Reused for each touch; holds the point after conversion to camera coordinates.
     */
    Vector2 touchPoint;
    List<TouchEvent> touches;
    List<KeyEvent> keyEvents;
    KeyEvent keyEvent;
    TouchEvent touchEvent;
    String startLabel;
    String guideLabel;
    String settingsLabel;
    String otherGamesLabel;
    String supportLabel;
    String shareLabel;
    String shareMessage;

    /**
     * Hit areas are the measured extents of the label text, not full-width rows, so a tap beside a
     * label hits nothing.
     */
    Bounds startButton;
    Bounds guideButton;
    Bounds settingsButton;
    Bounds otherGamesButton;
    Bounds supportButton;
    Bounds shareButton;

    /**
     * Cleared once present first measures the six Bounds; update hit-tests those same objects.
     */
    boolean needsLayout = true;

    /**
     * Set by a type 0 touch and read in two places: update checks them to confirm the release, and
     * present uses them to pick each label's colour.
     */
    boolean pressedStart = false;
    boolean pressedGuide = false;
    boolean pressedSettings = false;
    boolean pressedOtherGames = false;
    boolean pressedSupport = false;
    boolean pressedShare = false;

    /**
     * Rows are at 245 − 46.5·k, which gives 245, 198.5, 152 and 105.5 for k = 0 to 3. Guide and
     * Share share a lower row at 245 − 186 − 10 = 49.
     */
    float menuTop = 245.0f;
    float rowHeight = 46.5f;
    /**
     * Main rows use 0.4; Guide and Share are drawn at 0.4 − 0.02 = 0.38.
     */
    float fontScale = 0.4f;
    int textColor = 0xFFFFFFFF;
    int pressedColor = 0xFFFF0000;
    int highlightColor = 0xFFFFFFFF;

    public MainMenuScreen(KidsMathGame game)
    {
        super(game);
        activity = game;
        camera = new Camera2D(glGraphics, 320, 480);
        renderer = KidsMathGame.spriteBatcher;
        touchPoint = new Vector2();

        startLabel = activity.getResources().getString(R.string.start);
        guideLabel = activity.getResources().getString(R.string.guide);
        settingsLabel = activity.getResources().getString(R.string.settings);
        otherGamesLabel = activity.getResources().getString(R.string.other_games);
        supportLabel = activity.getResources().getString(R.string.support_us);
        shareLabel = activity.getResources().getString(R.string.share);
        shareMessage = activity.getResources().getString(R.string.share_message);
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void update(float deltaTime)
    {
        touches = game.getInput().getTouchEvents();
        keyEvents = game.getInput().getKeyEvents();
        for (int i = 0; i < keyEvents.size(); i++)
        {
            keyEvent = keyEvents.get(i);
            // Back key released
            if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK)
            {
                // Ends the activity itself rather than switching to another screen.
                activity.finish();
            }
        }

        for (int i = 0; i < touches.size(); i++)
        {
            touchEvent = touches.get(i);
            // Clears all six flags, then sets at most one. The else-if order (start, guide, other
            // games, settings, support, share) decides the winner when bounds overlap, and it
            // differs from the top-to-bottom drawing order.
            if (touchEvent.type == 0)
            {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.touchToWorld(touchPoint);

                pressedStart = false;
                pressedGuide = false;
                pressedSettings = false;
                pressedOtherGames = false;
                pressedSupport = false;
                pressedShare = false;

                if (GeometryUtil.contains(startButton, touchPoint))
                {
                    pressedStart = true;
                }
                else if (GeometryUtil.contains(guideButton, touchPoint))
                {
                    pressedGuide = true;
                }
                else if (GeometryUtil.contains(otherGamesButton, touchPoint))
                {
                    pressedOtherGames = true;
                }
                else if (GeometryUtil.contains(settingsButton, touchPoint))
                {
                    pressedSettings = true;
                }
                else if (GeometryUtil.contains(supportButton, touchPoint))
                {
                    pressedSupport = true;
                }
                else if (GeometryUtil.contains(shareButton, touchPoint))
                {
                    pressedShare = true;
                }
            }

            // Each action needs its flag plus a release inside the same Bounds. For example,
            // pressing Start and sliding onto Settings before release opens nothing, and the flags
            // are cleared below.
            if (touchEvent.type == 1)
            {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.touchToWorld(touchPoint);

                if (pressedStart && GeometryUtil.contains(startButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    // The target screen's method runs first, and its return value is what
                    // setScreen receives.
                    game.setScreen(KidsMathGame.gameScreen.activate());
                }

                if (pressedGuide && GeometryUtil.contains(guideButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.helpScreen.returnToMenu());
                }

                if (pressedSettings && GeometryUtil.contains(settingsButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.settingsScreen.activate());
                }

                if (pressedOtherGames && GeometryUtil.contains(otherGamesButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);

                    // Other games and the non-Google-Play support path both open KidsMathGame.otherGamesScreen.
                    game.setScreen(KidsMathGame.otherGamesScreen.activate());
                }

                if (pressedSupport && GeometryUtil.contains(supportButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);

                    // With useGooglePlay, a click event goes to the analytics tracker before
                    // switching to KidsMathGame.buyScreen. Otherwise no event is sent.
                    if (KidsMathGame.useGooglePlay)
                    {
                        ((KidsMathApp)(activity.getApplication())).getTracker()
                                .send((new HitBuilders.EventBuilder())
                                .setCategory("MainMenuScreen")
                                .setAction("Click")
                                .setLabel("SupportUs_GOOGLE")
                                .setValue(0L)
                                .build());


                        game.setScreen(KidsMathGame.buyScreen.show());
                    }
                    else
                        game.setScreen(KidsMathGame.otherGamesScreen.activate());
                }

                if (pressedShare && GeometryUtil.contains(shareButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);

                    // Both strings start empty. The branch whose AppStore constant equals
                    // storeType overwrites them; the constants are distinct, so at most one branch
                    // assigns. shareType becomes the analytics event label sent just before the
                    // chooser opens.
                    String shareMessage = "";
                    String shareType = "";

                    // Most branches add KidsMathGame.packageName to a store address. The ANZHI,
                    // GETJAR, OPERA, MOBANGO and LG branches use a fixed address without it.
                    if (KidsMathGame.storeType == AppStore.GOOGLE)
                    {
                        shareType = "Share_GOOGLE";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"" + "\n\n"
                                + "Get it free on Google Play:\n"
                                + "https://play.google.com/store/apps/details?id=" + KidsMathGame.packageName + "\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.SLIDEME)
                    {
                        shareType = "Share_SLIDEME";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on SlideMe:\n"
                                + "http://slideme.org/app/" + KidsMathGame.packageName + "\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.AMAZON)
                    {
                        shareType = "Share_AMAZON";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Amazon:\n"
                                + "http://www.amazon.com/gp/mas/dl/android?p=" + KidsMathGame.packageName + "\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.APPCHINA)
                    {
                        shareType = "Share_APPCHINA";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Appchina:\n"
                                + "http://www.appchina.com/app/" + KidsMathGame.packageName + "\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.WANDOUJIA)
                    {
                        shareType = "Share_WANDOUJIA";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Wandoujia:\n"
                                + "http://www.wandoujia.com/apps/" + KidsMathGame.packageName + "\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.ANZHI)
                    {
                        shareType = "Share_ANZHI";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Anzhi:\n"
                                + "http://www.anzhi.com/\n\n";
                    }
                    if (KidsMathGame.storeType == AppStore.GETJAR)
                    {
                        shareType = "Share_GETJAR";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on GetJar:\n"
                                + "http://www.getjar.mobi/mobile/\n\n";

                    }
                    if (KidsMathGame.storeType == AppStore.SAMSUNG)
                    {
                        shareType = "Share_SAMSUNG";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Samsung Apps:\n"
                                + "samsungapps://ProductDetail/" + KidsMathGame.packageName + "\n\n";

                    }
                    if (KidsMathGame.storeType == AppStore.OPERA)
                    {
                        shareType = "Share_OPERA";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Opera:\n"
                                + "http://apps.opera.com/badge.php?a=c&v=dark_v2&did=56709&pid=401885\n\n";
                    }

                    if (KidsMathGame.storeType == AppStore.MOBANGO)
                    {
                        shareType = "Share_MOBANGO";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on Mobango:\n"
                                + "http://m.mobango.com/teach-your-kids-math/?catid=11&cid=1862186" + "\n\n";
                    }

                    if (KidsMathGame.storeType == AppStore.LG)
                    {
                        shareType = "Share_LG";
                        shareMessage = "I'm playing \"" + KidsMathGame.appName + "\"\n\n"
                                + "Get it free on LG SmartWorld:\n"
                                + "http://www.lgworld.com\n\n";
                    }

                    ((KidsMathApp)(activity.getApplication())).getTracker()
                            .send((new HitBuilders.EventBuilder())
                            .setCategory("MainMenuScreen")
                            .setAction("Click")
                            .setLabel(shareType)
                            .setValue(0L)
                            .build());

                    // ACTION_SEND with type text/plain reaches apps that accept shared text, with
                    // appName as subject and shareMessage as body; createChooser wraps it in a
                    // picker titled with appName.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, KidsMathGame.appName);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    game.startActivity(Intent.createChooser(sendIntent, "Share \"" + KidsMathGame.appName + "\""));
                }

                // Cleared after every type 1 touch, so on the next frame present draws every label
                // in textColor.
                pressedSupport = false;
                pressedStart = false;
                pressedGuide = false;
                pressedSettings = false;
                pressedOtherGames = false;
                pressedShare = false;
            }
        }
    }

    @Override
    public void resume()
    {

    }

    @Override
    public void present(float deltaTime)
    {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        camera.setViewportAndMatrices();
        gl.glClearColor(0.0f/255.0f, 94.0f/255.0f, 151.0f/255.0f, 1);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Sprites are batched between beginBatch and endBatch; the text passes run afterwards, so
        // labels appear over them.
        renderer.beginBatch(GameAssets.loadMenuAtlas());
        // 387.5 + 185/2 = 480, so when drawn about its centre this sprite reaches the top of the
        // view.
        renderer.drawSprite(160, 387.5f, 320, 185, GameAssets.backgroundBottom);
        renderer.drawSprite(160, 25, 320, 24, GameAssets.headerStrip);
        renderer.endBatch();

        GameAssets.fontBold.setColor(textColor);
        GameAssets.fontBold.setScale(fontScale);

        // getTextBounds gets the same text and positions as the drawCentered calls below, so each
        // hit area matches where its label appears. All six are measured at fontScale 0.4,
        // including Guide and Share, which are drawn at 0.38.
        if (needsLayout)
        {
            startButton = GameAssets.fontBold.getTextBounds(startLabel, 160, menuTop - rowHeight * 0);
            settingsButton = GameAssets.fontBold.getTextBounds(settingsLabel, 160, menuTop - rowHeight * 1);
            otherGamesButton = GameAssets.fontBold.getTextBounds(otherGamesLabel, 160, menuTop - rowHeight * 2);
            supportButton = GameAssets.fontBold.getTextBounds(supportLabel, 160, menuTop - rowHeight * 3);
            // Guide and Share sit side by side at x = 80 and 240, the centres of the left and
            // right halves of the 320 width, both at y = 49.
            guideButton = GameAssets.fontBold.getTextBounds(guideLabel, 80, menuTop - rowHeight * 4 - 10);
            shareButton = GameAssets.fontBold.getTextBounds(shareLabel, 240, menuTop - rowHeight * 4 - 10);
            needsLayout = false;
        }

        // Four text passes, each with its own setColor, setScale and end(): main rows, then the
        // small row, first in textColor and then in pressedColor. A pressed label is skipped in
        // its textColor pass and drawn in the matching pressedColor pass.
        if (!pressedStart)
            GameAssets.fontBold.drawCentered(startLabel, 160, menuTop - rowHeight * 0);
        if (!pressedSettings)
            GameAssets.fontBold.drawCentered(settingsLabel, 160, menuTop - rowHeight * 1);
        if (!pressedOtherGames)
            GameAssets.fontBold.drawCentered(otherGamesLabel, 160, menuTop - rowHeight * 2);
        if (!pressedSupport)
            GameAssets.fontBold.drawCentered(supportLabel, 160, menuTop - rowHeight * 3);
        GameAssets.fontBold.end();

        GameAssets.fontBold.setColor(textColor);
        GameAssets.fontBold.setScale(fontScale - 0.02f);
        if (!pressedGuide)
            GameAssets.fontBold.drawCentered(guideLabel, 80, menuTop - rowHeight * 4 - 10);
        if (!pressedShare)
            GameAssets.fontBold.drawCentered(shareLabel, 240, menuTop - rowHeight * 4 - 10);

        GameAssets.fontBold.end();

        GameAssets.fontBold.setColor(pressedColor);
        GameAssets.fontBold.setScale(fontScale);
        if (pressedStart)
            GameAssets.fontBold.drawCentered(startLabel, 160, menuTop - rowHeight * 0);
        if (pressedSettings)
            GameAssets.fontBold.drawCentered(settingsLabel, 160, menuTop - rowHeight * 1);
        if (pressedOtherGames)
            GameAssets.fontBold.drawCentered(otherGamesLabel, 160, menuTop - rowHeight * 2);
        if (pressedSupport)
            GameAssets.fontBold.drawCentered(supportLabel, 160, menuTop - rowHeight * 3);
        GameAssets.fontBold.end();

        GameAssets.fontBold.setColor(pressedColor);
        GameAssets.fontBold.setScale(fontScale - 0.02f);
        if (pressedGuide)
            GameAssets.fontBold.drawCentered(guideLabel, 80, menuTop - rowHeight * 4 - 10);
        if (pressedShare)
            GameAssets.fontBold.drawCentered(shareLabel, 240, menuTop - rowHeight * 4 - 10);

        GameAssets.fontBold.end();
        gl.glDisable(GL10.GL_BLEND);

    }

    @Override
    public void dispose()
    {

    }

    @Override
    public Screen prepare()
    {
        // Delegates to activate, so both entry paths turn the ad on.
        return activate();
    }

    /**
     * Shows the ad and returns this for setScreen. createScreen goes through here too.
     */
    public MainMenuScreen activate()
    {
        activity.setAdVisible(true);
        return this;
    }
}
