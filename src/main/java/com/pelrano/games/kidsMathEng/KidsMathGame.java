/*
 * Main game activity. onCreate reads the store type, app name and version, checks the microphone
 * and storage grants, and prepares the music folder. It then calls initAds, which builds the ad
 * views, every screen object, and either the ads or the billing client. Most state sits in static
 * fields, which screens and other classes read directly. Ad and message requests are not carried
 * out here but posted as numbered what-codes to the shared messageHandler. The GL surface callback
 * sets the engine up or reloads it, and onPause saves settings and releases sounds.
 */
package com.pelrano.games.kidsMathEng;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrano.games.billing.BillingClient;
import com.pelrano.games.billing.InventoryCallback;
import com.pelrano.games.billing.Purchase;
import com.pelrano.games.billing.PurchaseCallback;
import com.pelrano.games.billing.StringCodec;
import com.pelrano.games.framework.Screen;
import com.pelrano.games.framework.gl.SpriteBatcher;
import com.pelrano.games.framework.impl.GLGame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KidsMathGame extends GLGame {
    
    /**
     * Filled in onCreate from resources and package info, and null until then.
     */
    public static String appName = null;
	public static String appDescription = null;
	public static String packageName = null;
	public static String versionName = null;
			
    /**
     * Key passed to decryptString for each billing key part in decryptParts.
     */
    String decryptKey = "";
    /**
     * Compared against a purchase's SKU in ownsProduct.
     */
    String expectedProductId = "";
    String purchasePayload = "";
    PurchaseCallback billingCallback = new PurchaseListener(this);
    InventoryCallback purchaseListener = new InventoryListener(this);
    
    /**
     * Absolute path of the music folder, set only by prepareMusicDirectory. Null means there is no
     * usable folder, and storageAvailable mirrors that.
     */
    public static String musicDirPath = null;

    public static boolean hasMicrophone = false;
    public static boolean storageAvailable = false;
    /**
     * These flags are refreshed from ContextCompat.checkSelfPermission in onCreate,
     * checkAudioPermissions and requestAudioPermissions. onRequestPermissionsResult sets them to
     * true when a grant arrives and never sets them to false.
     */
    public static boolean hasWriteStoragePermission;
    public static boolean hasRecordAudioPermission;

    public static AppStore storeType;
    /**
     * True only when storeType is AppStore.GOOGLE. It makes initAds choose billing over plain ads
     * and routes onActivityResult to the billing client.
     */
    public static boolean useGooglePlay;

    /**
     * Time in ms of the last interstitial refresh request. refreshInterstitial compares against
     * it.
     */
    long lastAdTime;
    /**
     * Static, so it outlives the activity within the same process. After the first
     * onSurfaceCreated it stays false, and later surfaces, including those of a recreated
     * activity, take the resume path.
     */
    public static boolean firstRun = true;
    public static boolean interstitialLoaded = false;
    public static AdRequest.Builder adRequestBuilder = null;

    public static String soundDirName, filePrefix;
    public static RelativeLayout adContainer;
    public static AdView adView;
    public static InterstitialAd interstitialAd;
    public static AlertDialog alertDialog;
    public static SpriteBatcher spriteBatcher;

    public static MainMenuScreen homeScreen;
    public static GameMenuScreen gameScreen;
    public static SettingsScreen settingsScreen;
    public static GuideMenuScreen helpScreen;
    public static MathQuizScreen voiceScreen;
    public static BuyScreen buyScreen;
    public static RangeMenuScreen rangeMenuScreen;
    public static TopicMenuScreen topicMenuScreen;
    public static QuestionScreen levelScreen;
    public static QuestionScreen questionScreen;
    public static ScheduleScreen scheduleScreen;
    public static WeekScreen weekScreen;
    public static SessionScreen sessionScreen;
    public static WeekDetailScreen weekDetailScreen;
    public static OptionsScreen optionsScreen;
    public static GuideScreen guideScreen;
    public static MethodGuideScreen methodGuideScreen;
    public static SentenceScreen sentenceScreen;
    public static NumberRangeScreen numberRangeScreen;
    public static OtherGamesScreen otherGamesScreen;
    public static VoiceRecorder voiceRecorder;

    /**
     * initAds sets supportEnabled to false. adsDisabled blocks loadInterstitial and
     * refreshInterstitial and makes setAdVisible always send the hide code.
     */
    public static boolean supportEnabled = false;
    public static boolean adsDisabled = false;

    BillingClient billingClient;

    /**
     * Handles Callback messages from all Views and Activities
     */
	protected static Handler messageHandler = new GameMessageHandler();

    /**
     * Shows a message in a AlertPopup
     * @param text
     */
	public void showMessage(String text) {
        // Posts what-code 5 with the text as the message object. The text is then handled on
        // messageHandler's thread, whatever thread calls this.
        messageHandler.sendMessage(Message.obtain(messageHandler, 5, text));
	}

    /**
     * Sends what-code 1 to show the banner and 0 to hide it. When adsDisabled is set it always
     * sends 0, so ads cannot be made visible.
     */
    public void setAdVisible(boolean visible) {
        if(!adsDisabled)
            messageHandler.sendEmptyMessage(visible ? 1 : 0);
        else
            messageHandler.sendEmptyMessage(0);
    }

    /**
     * Only the SKU is compared. Calling equals on expectedProductId means a null SKU just gives
     * false.
     */
    boolean ownsProduct(Purchase purchase) {
        return expectedProductId.equals(purchase.getSku());
    }

    /**
     * Creates the public Music subfolder named by soundDirName and records its path. The name is
     * joined onto DIRECTORY_MUSIC as is, so any separator has to come from the sound_dir resource.
     * An exception is logged, leaves the path null, and so sets storageAvailable to false.
     */
    private void prepareMusicDirectory() {
        musicDirPath = null;
        File musicDir;
        try {
            musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + KidsMathGame.soundDirName);
            // The mkdirs result is ignored and isDirectory decides, so a folder that already
            // exists counts as success.
            musicDir.mkdirs();
            if(musicDir.isDirectory()){
                musicDirPath = musicDir.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), e.toString());
        }
        if(musicDirPath == null)
            storageAvailable = false;
        else
            storageAvailable = true;
    }

    /**
     * Asks PackageManager whether the device declares a microphone. onCreate stores the answer in
     * the static field of the same name.
     */
    private boolean hasMicrophone(){
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    @Override
    public Screen createScreen() {
        // Relies on initAds having set homeScreen; the screen is activated before it is returned.
        return KidsMathGame.homeScreen.activate();
    }

    /**
     * Sends the purchase to analytics
     *
     * @param purchase
     */
    public void trackPurchase(Purchase purchase) {

        // One product record, using the purchase's product name as id, name and variant, with a
        // fixed price of 0.75 and a quantity of 1.
        Product product = new Product()
                .setId(purchase.getProductName())
                .setName(purchase.getProductName())
                .setCategory("Game expansions")
                .setBrand("Acme Studio")
                .setVariant(purchase.getProductName())
                .setPrice(0.75)
                .setQuantity(1);

        // The purchase action uses the order id as the transaction id and reports the same 0.75 as
        // revenue, with zero tax and shipping.
        ProductAction productAction = new ProductAction("purchase")
                .setTransactionId(purchase.getOrderId())
                .setTransactionAffiliation("In-App Store")
                .setTransactionRevenue(0.75)
                .setTransactionTax(0.0)
                .setTransactionShipping(0.0);
// Build and send a screenview with the measurement data.
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);
        // Uses the tracker shared through KidsMathApp. The cast throws if the application is any
        // other class.
        Tracker tracker = ((KidsMathApp)getApplication()).getTracker();
        // The screen name stays set on the shared tracker, so later hits sent through it carry it
        // too.
        tracker.setScreenName("SupportScreen");
        tracker.send(screenViewBuilder.build());
    }

    public void showPendingAd() {
        // With supportEnabled, posts what-code 4 carrying this activity. Otherwise it falls back
        // to showMessage with an empty text.
        if(supportEnabled)
            messageHandler.sendMessage(Message.obtain(messageHandler, 4, this));
        else
            showMessage("");
    }

    /**
     * Request Ad refresh *
     */
    public void refreshInterstitial() {
        // Does nothing while ads are disabled or until an interstitial has been loaded.
        if (adsDisabled) return;
        if (interstitialLoaded) {

//Refresh Interstitial at most once a minute
            if(System.currentTimeMillis() - lastAdTime > 60000){
                // With lastAdTime first set in onCreate, calls 30 s and 59 s later post nothing. A
                // call at 61 s posts what-code 6 and restarts the clock.
                lastAdTime = System.currentTimeMillis();
                messageHandler.sendEmptyMessage(6);
            }
        }
    }

    public void loadInterstitial() {
        if (adsDisabled) return;
        // Posts what-code 7 only when no interstitial is loaded yet and initAds has created
        // interstitialAd.
        if (!interstitialLoaded && interstitialAd != null) {
            interstitialLoaded = false;
            messageHandler.sendEmptyMessage(7);
        }
    }

    public void loadBanner() {
        // Banner load (what-code 2) and teardown (what-code 3 in destroyBanner) are only requested
        // here, and messageHandler carries them out.
        messageHandler.sendEmptyMessage(2);
    }

    public void destroyBanner() {
        messageHandler.sendEmptyMessage(3);
    }

    /**
     * Sets up the banner and interstitial ads, the screens and in-app billing
     */
    public void initAds() {
        // Needs a layout with intRelLayout already set as the content view. Otherwise adContainer
        // is null and addView below throws.
        adContainer = (RelativeLayout)findViewById(R.id.intRelLayout);
        /*
        * Banner Ad.
        */
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("");
        adView.setAdListener(new BannerAdListener(this));
        adContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        /*
        * Interstitial Ad.
        */
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("");
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Reset so that loadInterstitial, called further down for non-Google stores, will post its
        // load request.
        interstitialLoaded = false;

        adRequestBuilder = new AdRequest.Builder();
// Prepare Screens
        homeScreen = new MainMenuScreen(this);
        gameScreen = new GameMenuScreen(this);
        settingsScreen = new SettingsScreen(this);
        helpScreen = new GuideMenuScreen(this);
        voiceScreen = new MathQuizScreen(this);
        buyScreen = new BuyScreen(this);
        rangeMenuScreen = new RangeMenuScreen(this);
        topicMenuScreen = new TopicMenuScreen(this);
        levelScreen = new QuestionScreen(this);
        questionScreen = new QuestionScreen(this);
        scheduleScreen = new ScheduleScreen(this);
        weekScreen = new WeekScreen(this);
        sessionScreen = new SessionScreen(this);
        weekDetailScreen = new WeekDetailScreen(this);
        optionsScreen = new OptionsScreen(this);
        guideScreen = new GuideScreen(this);
        methodGuideScreen = new MethodGuideScreen(this);
        sentenceScreen = new SentenceScreen(this);
        numberRangeScreen = new NumberRangeScreen(this);
        otherGamesScreen = new OtherGamesScreen(this);
        voiceRecorder = new VoiceRecorder(this);

//Prepare GooglePlay billing when the store is Google
        supportEnabled = false;
        // Non-Google stores start ads at once: the banner is loaded and shown, and an interstitial
        // is requested. On the Google store the billing client is set up instead, and no ad call
        // is made in that branch.
        if (!useGooglePlay) {
            adsDisabled = false;
            loadBanner();
            setAdVisible(true);
            loadInterstitial();
        } else {
            // The billing key is the joined result of decryptParts on seven encoded parts.
            billingClient = new BillingClient(this, decryptParts("", "", "", "", "", "", ""));
            billingClient.enableDebugLogging(false);
            billingClient.startSetup(new BillingSetupListener(this));
        }
        // Counts this launch for the rating prompt, which may open a dialog right away.
        AppRater.onAppLaunched(this);
    }//initAds

    /**
     * Runs only for the first surface in the process. Settings.preferences is assigned before
     * Settings.init and loadSettings run, and game assets load last.
     */
    public void initGameEngine() {
        Settings.preferences = new KidsMathDatabase(this);
        Settings.init();
        Settings.loadSettings();
        GameAssets.load();
    }

    public void resumeGameEngine() {
        // Points GameAssets back at this activity, which is a new instance after recreation,
        // before audio resumes and assets reload.
        GameAssets.game = this;
        getAudio().resume(this);
        GameAssets.reload();
    }

    /**
     * Checks that a microphone, the audio permissions and the storage are available
     */
    public boolean checkAudioPermissions() {
        // Without a microphone it shows the error and returns false without checking any
        // permissions.
        if( !hasMicrophone ){
            showMessage(getResources().getString(R.string.audio_mic_error));
            return false;
        }
        // Both grants are re-read on each call so the static flags match the current state.
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;

        boolean ret = hasWriteStoragePermission && hasRecordAudioPermission;
        // Both granted but no music folder: shows the storage error and returns false. Missing
        // grants: returns false and runs GameCallbackRunnable on the UI thread. It returns true
        // only when everything is in place.
        if (ret){
            if( !storageAvailable){
                showMessage( getResources().getString(R.string.audio_store_error));
                return false;
            }
        } else {
            runOnUiThread(new GameCallbackRunnable(this));
        }
        return ret;
    }
     //Handles permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes come from requestAudioPermissions: 100 asks for storage alone, 101 for
        // audio alone, 102 for both.
        switch (requestCode) {
            case 100:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasWriteStoragePermission = true;
                    // A storage grant reruns prepareMusicDirectory, so storageAvailable is
                    // recomputed.
                    prepareMusicDirectory();
                }
                break;
            }
            case 101:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasRecordAudioPermission = true;
                }
                break;
            }
            case 102: {
                // For 102 the results follow the request array order: index 0 is RECORD_AUDIO and
                // index 1 is WRITE_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasRecordAudioPermission = true;
                }
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    hasWriteStoragePermission = true;
                    prepareMusicDirectory();
                }
                break;
            }
        }
    }

    /**
     * Requests whichever audio permissions are still missing
     * @return true when both are already granted
     */
    public boolean requestAudioPermissions() {
        boolean ret = false;
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;

        // At most one request is made per call, and its code depends on which grants are missing.
        // ret is true only when nothing needs asking; otherwise the answer arrives later in
        // onRequestPermissionsResult.
        if (hasWriteStoragePermission && hasRecordAudioPermission) {
            ret = true;
        } else if( !hasWriteStoragePermission && !hasRecordAudioPermission ){
            ActivityCompat.requestPermissions(this, new String[]{permission.RECORD_AUDIO,  permission.WRITE_EXTERNAL_STORAGE},
                    102);
        }else if( !hasWriteStoragePermission && hasRecordAudioPermission){
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE},
                    100);
        }else if(hasWriteStoragePermission && !hasRecordAudioPermission){
            ActivityCompat.requestPermissions(this, new String[]{permission.RECORD_AUDIO},
                    101);
        }
        return ret;
    }


    //logs the error and shows it to the user through a dialog
    void logError(String message) {
        // Logs with a fixed prefix and tag, and shows the raw message to the user through
        // showMessage.
        String msg = "LeggereEngGame Error: " + message;
        Log.e("MathEngGame", "**** "+msg);
        showMessage( "" + message);
    }

    // Decodes the seven parts of the billing key and joins them
    private String decryptParts(String part1, String part2, String part3, String part4, String part5,String part6, String part7) {
        // Each part is decoded separately with the same key, and the results are joined in
        // argument order.
        return decryptString(part1, decryptKey)+
                decryptString(part2, decryptKey)+
                decryptString(part3, decryptKey)+
                decryptString(part4, decryptKey)+
                decryptString(part5, decryptKey)+
                decryptString(part6, decryptKey)+
                decryptString(part7, decryptKey);
    }

    /**
     * Decodes the given text and XORs it with the key.
     *
     * @param what
     * @param decryptKey
     * @return the decoded text, or null on failure
     */
    public static String decryptString(String what, String decryptKey) {
        // A null text or key returns null at once.
        if (null == what || null == decryptKey) return null;
        // Any exception in this block is swallowed, and the method returns null instead.
        try {
            char[] keys = decryptKey.toCharArray();
            // StringCodec decodes the text to bytes, which become a string in the platform
            // charset. Each char is then XORed with the key char at the same index modulo the key
            // length, so the key repeats: with a 3-char key, chars 0, 3 and 6 all use key char 0.
            String code = new String(StringCodec.decode(what));
            char[] it = code.toCharArray();
            int len = it.length;
            char dechyphered[] = new char[len];
            int lenPass = keys.length;
            for (int i = 0; i < len; i++) {
                dechyphered[i] = (char) (it[i] ^ keys[i % lenPass]);
            }
            return new String(dechyphered);
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a billing client every result goes to the superclass. With one, the billing
        // client gets the first chance and the superclass sees only the results it did not handle.
        if(!useGooglePlay || billingClient == null)
            super.onActivityResult(requestCode, resultCode, data);
        else if (!billingClient.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity; it only returns focus to the
        // GL view.
        glView.requestFocus();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // First surface sets up the engine, later ones reload its assets
        if (firstRun == true) {
            initGameEngine();
            firstRun = false;
        } else {
            resumeGameEngine();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle instanceState) {
        super.onSaveInstanceState(instanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // valueOf throws IllegalArgumentException when the store resource holds no AppStore
        // constant name, which ends onCreate there.
        storeType = AppStore.valueOf(getResources().getString(R.string.store));
        if(storeType == AppStore.GOOGLE)
            useGooglePlay = true;
        else
            useGooglePlay = false;

        GameAssets.game = this;
        spriteBatcher = new SpriteBatcher(getGLGraphics(), 100);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setNeutralButton("", null);
        // One shared dialog is built here and kept in a static field, and onDestroy dismisses it.
        alertDialog = builder.create();
        appName = getResources().getString(R.string.app_name);
        appDescription = getResources().getString(R.string.desc);
        try {
            // If the package lookup throws, the error is ignored and versionName and packageName
            // stay as they were, null on a first start.
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            packageName = getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName;
        }catch(Exception e){
        }
        soundDirName = getResources().getString(R.string.sound_dir);
        filePrefix = getResources().getString(R.string.file_prefix);
        hasMicrophone = hasMicrophone();
        if(!hasMicrophone){
            // Only a long toast warns about the missing microphone; startup carries on.
            Toast.makeText(KidsMathGame.this, getResources().getString(R.string.audio_mic_error), Toast.LENGTH_LONG).show();
        }
        hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        hasRecordAudioPermission = ContextCompat.checkSelfPermission(this, permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
        // At start the folder is prepared only with both a microphone and the storage grant.
        // Otherwise storageAvailable keeps its earlier value until a storage grant arrives.
        if(hasMicrophone && hasWriteStoragePermission) {
            prepareMusicDirectory();
        }

        // Starting the ad clock here makes refreshInterstitial wait more than a minute after
        // launch.
        lastAdTime = System.currentTimeMillis();
        // Runs last because it reads useGooglePlay, and the AppRater dialog it may open reads
        // appName, both set above.
        initAds();
    }
    //methods overriden from GLGame
    @Override
    public void onPause() {
        // The banner is paused before super. After it, settings are saved, sounds released and
        // audio paused on every pause.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        Settings.saveSettings();
        GameAssets.releaseSounds();
        getAudio().pause();
    }
    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {// Resume the AdView.
            adView.resume();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is detached from its container before it is destroyed. After super, the
            // billing client is disposed and the field cleared.
            if(adContainer != null)
                adContainer.removeView(adView);
            adView.removeAllViews();
            adView.destroy();
        }

        if (interstitialAd != null)
            interstitialAd = null;
        if(alertDialog != null)
            alertDialog.dismiss();
        super.onDestroy();
        if(billingClient != null)
            billingClient.dispose();
        billingClient = null;
    }
}
