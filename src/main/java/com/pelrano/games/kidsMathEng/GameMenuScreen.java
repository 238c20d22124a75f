/*
 * Shows a five-entry menu on a 320 by 480 world camera and sends taps to other screens held as
 * statics on KidsMathGame. update reads key and touch events: the back key returns to homeScreen,
 * a type 0 touch marks the button under the finger, and a type 1 touch runs that button's action
 * only if it lands on the same button. present draws the background bars, builds the button bounds
 * on its first call, and draws each label in textColor, or in pressedColor while its flag is set.
 * The quick-show entry opens a text dialog through QuickShowDialogTask instead of switching
 * screens.
 */
package com.pelrano.games.kidsMathEng;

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

public class GameMenuScreen extends GLScreen
{
    KidsMathGame activity;
    SpriteBatcher renderer;
    Camera2D camera;
    /**
     * Reused for every touch to hold the point after it is converted into camera coordinates.
     */
    Vector2 touchPoint;
    List<TouchEvent> touches;
    List<KeyEvent> keyEvents;
    KeyEvent keyEvent;
    TouchEvent touchEvent;

    StringBuilder titleText;
    String numbersLabel;
    String equationsLabel;
    String scheduleLabel;
    String quickShowLabel;
    String optionsLabel;
    String quickShowMessage;
    Bounds numbersButton;
    Bounds equationsButton;
    Bounds scheduleButton;
    Bounds quickShowButton;
    Bounds optionsButton;

    /**
     * Stays true until present first builds the five Bounds; update hit-tests the same Bounds
     * objects built there.
     */
    boolean needsLayout = true;

    /**
     * Set by a type 0 touch and read in two places: update checks them to confirm a type 1 touch,
     * and present uses them to pick the label colour.
     */
    boolean pressedNumbers = false;
    boolean pressedEquations = false;
    boolean pressedSchedule = false;
    boolean pressedQuickShow = false;
    boolean pressedOptions = false;

    /**
     * Top of the label column: 480 − 128.5 = 351.5. Row k is drawn at 351.5 − 43.5·k, so row 1 is
     * at 308 and row 6 at 90.5.
     */
    float menuTop = 480.0f - 128.5f;
    float rowHeight = 43.5f;
    float fontScale = 0.3f;
    int textColor = 0xFF0D4764;
    int pressedColor = 0xFFFF0000;
    int titleColor = 0xFFFFFFFF;
    int shadowColor = 0xFFBCBCBC;

    public GameMenuScreen(KidsMathGame game)
    {
        super(game);
        activity = game;
        // Every position and size in this class is in this 320 by 480 world space; touchToWorld
        // maps touches into it.
        camera = new Camera2D(glGraphics, 320, 480);

        renderer = KidsMathGame.spriteBatcher;
        touchPoint = new Vector2();

        // Labels and the dialog message are fetched once here and reused every frame.
        titleText = new StringBuilder(activity.getResources().getString(R.string.app_name));

        numbersLabel = activity.getResources().getString(R.string.numbers);
        equationsLabel = activity.getResources().getString(R.string.equations);
        scheduleLabel = activity.getResources().getString(R.string.my_schedule);
        quickShowLabel = activity.getResources().getString(R.string.quick_show);
        optionsLabel = activity.getResources().getString(R.string.options);
        quickShowMessage = activity.getResources().getString(R.string.quick_show_message);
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
        // A type 1 back key plays the click, switches to homeScreen and returns at once, so the
        // touch events of that frame are never handled.
        for (int i = 0; i < keyEvents.size(); i++)
        {
            keyEvent = keyEvents.get(i);
            // Back key released
            if (keyEvent.type == 1 && keyEvent.keyCode == android.view.KeyEvent.KEYCODE_BACK)
            {
                GameAssets.applySoundVolume(GameAssets.clickSound);
                game.setScreen(KidsMathGame.homeScreen.activate());
                return;
            }
        }

        for (int i = 0; i < touches.size(); i++)
        {
            touchEvent = touches.get(i);
            // Every type 0 touch clears all five flags before testing, so at most one flag ends up
            // set; the else-if order decides the winner if bounds ever overlap.
            if (touchEvent.type == 0)
            {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.touchToWorld(touchPoint);

                pressedNumbers = false;
                pressedEquations = false;
                pressedSchedule = false;
                pressedOptions = false;
                pressedQuickShow = false;

                if (GeometryUtil.contains(numbersButton, touchPoint))
                {
                    pressedNumbers = true;
                }
                else if (GeometryUtil.contains(equationsButton, touchPoint))
                {
                    pressedEquations = true;
                }
                else if (GeometryUtil.contains(scheduleButton, touchPoint))
                {
                    pressedSchedule = true;
                }
                else if (GeometryUtil.contains(quickShowButton, touchPoint))
                {
                    pressedQuickShow = true;
                }
                else if (GeometryUtil.contains(optionsButton, touchPoint))
                {
                    pressedOptions = true;
                }
            }

            // A type 1 touch acts only inside the button whose flag is set. For example, pressing
            // Numbers and releasing over Equations passes neither test, and the flags are then
            // cleared with nothing opened.
            if (touchEvent.type == 1)
            {
                touchPoint.set(touchEvent.x, touchEvent.y);
                camera.touchToWorld(touchPoint);

                if (pressedNumbers && GeometryUtil.contains(numbersButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    // The target screen's method runs first, and its return value is what
                    // setScreen receives.
                    game.setScreen(KidsMathGame.rangeMenuScreen.refreshRangeLabels());
                }

                if (pressedEquations && GeometryUtil.contains(equationsButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.topicMenuScreen.prepare());
                }

                if (pressedSchedule && GeometryUtil.contains(scheduleButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.scheduleScreen.show());
                }

                if (pressedQuickShow && GeometryUtil.contains(quickShowButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    // Quick show keeps this screen current; the dialog runs later, and its submit
                    // chooses the next screen.
                    showQuickShowDialog();
                }

                if (pressedOptions && GeometryUtil.contains(optionsButton, touchPoint))
                {
                    GameAssets.applySoundVolume(GameAssets.clickSound);
                    game.setScreen(KidsMathGame.optionsScreen.refreshOptions());
                }

                // Cleared after every type 1 touch, whether or not an action ran, so present draws
                // all labels in textColor again.
                pressedNumbers = false;
                pressedEquations = false;
                pressedSchedule = false;
                pressedOptions = false;
                pressedQuickShow = false;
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
        // Viewport and projection are set before any drawing, so sprite and text coordinates use
        // the 320 by 480 space.
        camera.setViewportAndMatrices();
        gl.glClearColor(1, 1, 1, 1);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Sprites from the menu atlas are batched between beginBatch and endBatch; all text is
        // drawn after endBatch, on top of them.
        renderer.beginBatch(GameAssets.loadMenuAtlas());

        // Five bands of height rowHeight, one on every other row, at y = 21.75, 108.75, 195.75,
        // 282.75 and 369.75.
        for (int i = 0; i < 5; i++)
        {
            renderer.drawSprite(160.0f, rowHeight / 2.0f + i * rowHeight * 2, 320.0f, rowHeight, GameAssets.barLeft);
        }

        // 480 − 88.5/2 places this 88.5-high bar flush with the top edge of the view.
        renderer.drawSprite(160.0f, 480 - 44.25f, 320.0f, 88.5f, GameAssets.barRight);
        renderer.drawSprite(272, 480 - 45, 80, 90, GameAssets.panelLarge);

        renderer.endBatch();

        GameAssets.fontBold.setColor(textColor);
        GameAssets.fontBold.setScale(fontScale);

        // The Bounds are built once here and reused by update. Each second argument sits 3.5 below
        // its label's y: numbersButton is at 7 × 43.5 = 304.5 against its label at 308, and
        // equationsButton is at 261 against 264.5.
        if (needsLayout)
        {
            numbersButton = new Bounds(0, 7.0f * rowHeight, 320.0f, rowHeight);
            equationsButton = new Bounds(0, 6.0f * rowHeight, 320.0f, rowHeight);
            scheduleButton = new Bounds(0, 5.0f * rowHeight, 320.0f, rowHeight);
            quickShowButton = new Bounds(0, 4.0f * rowHeight, 320.0f, rowHeight);
            // Options uses row 2 (y 87) to match its label drawn six rows down at 90.5; no button
            // uses row 3.
            optionsButton = new Bounds(0, 2.0f * rowHeight, 320.0f, rowHeight);
            needsLayout = false;
        }
        // Labels are drawn in two passes, each with its own setColor and end(). Unpressed labels
        // use textColor here, and the pressed one uses pressedColor below, so no label is drawn
        // twice.
        if (!pressedNumbers)
        {
            GameAssets.fontBold.drawCentered(numbersLabel, 160, menuTop - rowHeight * 1);
        }
        if (!pressedEquations)
        {
            GameAssets.fontBold.drawCentered(equationsLabel, 160, menuTop - rowHeight * 2);
        }
        if (!pressedSchedule)
        {
            GameAssets.fontBold.drawCentered(scheduleLabel, 160, menuTop - rowHeight * 3);
        }
        if (!pressedQuickShow)
        {
            GameAssets.fontBold.drawCentered(quickShowLabel, 160, menuTop - rowHeight * 4);
        }
        if (!pressedOptions)
        {
            GameAssets.fontBold.drawCentered(optionsLabel, 160, menuTop - rowHeight * 6);
        }
        GameAssets.fontBold.end();

        GameAssets.fontBold.setColor(pressedColor);
        GameAssets.fontBold.setScale(fontScale);
        if (pressedNumbers)
        {
            GameAssets.fontBold.drawCentered(numbersLabel, 160, menuTop - rowHeight * 1);
        }
        if (pressedEquations)
        {
            GameAssets.fontBold.drawCentered(equationsLabel, 160, menuTop - rowHeight * 2);
        }
        if (pressedSchedule)
        {
            GameAssets.fontBold.drawCentered(scheduleLabel, 160, menuTop - rowHeight * 3);
        }
        if (pressedQuickShow)
        {
            GameAssets.fontBold.drawCentered(quickShowLabel, 160, menuTop - rowHeight * 4);
        }
        if (pressedOptions)
        {
            GameAssets.fontBold.drawCentered(optionsLabel, 160, menuTop - rowHeight * 6);
        }
        GameAssets.fontBold.end();

        GameAssets.fontBold.setColor(titleColor);
        // The title is drawn at 0.3 + 0.08 = 0.38 scale, starting at x = 23 and wrapped to a width
        // of 220.
        GameAssets.fontBold.setScale(fontScale + 0.08f);
        GameAssets.fontBold.drawWrapped(titleText, 23, 480 - 42, 220);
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
     * Turns the ad on and returns this, so the call can be passed straight to setScreen.
     */
    public GameMenuScreen activate()
    {
        activity.setAdVisible(true);
        return this;
    }

    /**
     * The posted task builds an InputDialog; submitting it opens sentenceScreen with the entered
     * text.
     */
    public void showQuickShowDialog()
    {
        // Show the dialog on the UI thread.
        game.handler.post(new QuickShowDialogTask(this));
    }

}
