/*
 * Runs ad, purchase and dialog actions on the thread that owns this handler, chosen by the
 * message's what code, and works mostly on static fields of KidsMathGame. Codes 0 to 7 each map to
 * one action, and any other code is ignored.
 */
package com.pelrano.games.kidsMathEng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

    /**
 * Used to control operation on main thread
 */
class GameMessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            // The what code picks the action. For code 4, obj must be the KidsMathGame; for code
            // 5, obj must be the message String.
            switch (message.what)
            {
                case 0: // hide banner
                    KidsMathGame.adView .setVisibility(View.GONE);
                    break;
                case 1: // show banner
                    KidsMathGame.adView.setVisibility(View.VISIBLE);
                    break;
                case 2: //load banner
                    KidsMathGame.adView.loadAd(KidsMathGame.adRequestBuilder.build());
                    break;
                case 3: // destroy banner
                    // Only code 3 checks for a null adView. When adView is present, it is detached
                    // from its container before it is destroyed.
                    if (KidsMathGame.adView != null) {
                        if (KidsMathGame.adContainer!=null) {
                            KidsMathGame.adContainer.removeView(KidsMathGame.adView);
                        }
                        KidsMathGame.adView.removeAllViews();
                        KidsMathGame.adView.destroy();
                    }
                    break;
                // The game acts as the activity for the flow and also supplies the billing client,
                // the callback and the payload. The request code is 10001.
                case 4: // buy remove ads
                    ((KidsMathGame)message.obj).billingClient.launchPurchaseFlow((KidsMathGame)message.obj,"noad",10001,((KidsMathGame)message.obj).billingCallback, ((KidsMathGame)message.obj).purchasePayload);
                    break;
                case 5: // show dialog with message
                    KidsMathGame.alertDialog.setMessage((String) message.obj);
                    KidsMathGame.alertDialog.show();
                    break;
                case 6: // show interstitial
                    // If no interstitial is ready yet, this clears the loaded flag instead of
                    // showing one.
                    if (KidsMathGame.interstitialAd.isLoaded())
                        KidsMathGame.interstitialAd.show();
                    else
                        KidsMathGame.interstitialLoaded=false;
                    break;
                case 7: // load interstitial
                    KidsMathGame.interstitialAd.loadAd(KidsMathGame.adRequestBuilder.build());
                    break;
                default:
                    break;
            }
        }
    }
