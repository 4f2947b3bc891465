/*
 * Builds the game screen in code: a vertical column of four buttons inside a frame. Each button
 * triggers one library ad call, with a listener that prints the outcome. Once the views are set,
 * it calls gameInit and prints whether the interstitial and rewarded video are ready. It then asks
 * for a 320 by 50 banner at the bottom, passing this class's name and the field name
 * bannerContainer. Lifecycle callbacks go to the library after the platform's own handling.
 */
package com.evrimex.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.dev.Dayz;

/**
 * The example game's screen: its root frame is the banner container, and four buttons play the
 * ads.
 */
public class ExampleGameActivity extends Activity {
    /**
     * The button column is this frame's child 0. RunExample finds the banner view the library adds
     * as child 1.
     */
    private FrameLayout bannerContainer;
    /**
     * Public so RunExample can click the buttons directly.
     */
    public Button videoButton;
    public Button rewardButton;
    public Button reviveButton;
    public Button unlockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new FrameLayout(this);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        videoButton = addButton(buttons, "插屏广告");
        videoButton.setOnClickListener(v -> Dayz.getInstance().showGameVideo("level_end", printing("interstitial")));
        rewardButton = addButton(buttons, "双倍金币");
        rewardButton.setOnClickListener(v -> Dayz.getInstance().showGameReward("double_coins", printing("reward")));
        reviveButton = addButton(buttons, "复活");
        reviveButton.setOnClickListener(v -> Dayz.getInstance().showGameReward("revive", printing("revive")));
        unlockButton = addButton(buttons, "解锁宝剑");
        // Asks for two videos to unlock "sword". RunExample clicks the unlock dialog twice,
        // finishing one video each round.
        unlockButton.setOnClickListener(v -> Dayz.getInstance().playADAndUnlockReward("sword", 2, new IUnlockRewardListener() {
            @Override
            public void onUnlockReward(String gameItemId) {
                System.out.println("[unlock] onUnlockReward " + gameItemId);
            }

            @Override
            public void onUnlockFailed(int code, String msg) {
                System.out.println("[unlock] onUnlockFailed " + code + " " + msg);
            }
        }));
        bannerContainer.addView(buttons);
        setContentView(bannerContainer);

        // Registers this Activity with the library before any ad can be requested, since the
        // buttons act only on later clicks.
        Dayz.getInstance().gameInit(this);
        System.out.println("[game] gameInit: interstitial ready " + Dayz.getInstance().isReadyAdVideo()
                + ", rewarded video ready " + Dayz.getInstance().isReadyAdReward());
        BannerConfig bannerConfig = new BannerConfig(this, ExampleGameActivity.class.getName(), "bannerContainer");
        bannerConfig.setBannerSize(320, 50);
        bannerConfig.setBannerPosition(BannerConfig.BannerPosition.BOTTOM);
        Dayz.getInstance().showBanner(bannerConfig);
    }

    private Button addButton(LinearLayout parent, String text) {
        Button button = new Button(this);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    /**
     * Builds a listener that only prints each callback, tagged with the given ad name, so the
     * console shows which request reported what.
     */
    private static IOVMADListener printing(String ad) {
        return new IOVMADListener() {
            @Override
            public void onAdShow() {
                System.out.println("[" + ad + "] onAdShow");
            }

            @Override
            public void onAdFail(int code, String msg) {
                System.out.println("[" + ad + "] onAdFail " + code + " " + msg);
            }

            @Override
            public void onAdClose() {
                System.out.println("[" + ad + "] onAdClose");
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Dayz.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Dayz.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Dayz.getInstance().onDestroy();
    }
}
