/*
 * Fills in the BaseActivity splash hooks with prints. Only startMain acts: it starts the game
 * screen and finishes the splash, so Back does not return to it. RunExample reads that started
 * Intent after the consent click.
 */
package com.evrimex.example;

import android.content.Intent;

import app.base.BaseActivity;

/**
 * The example game's first screen: the library's splash with the privacy consent.
 */
public class ExampleSplashActivity extends BaseActivity {

    @Override
    public void initSdk() {
        System.out.println("[splash] initSdk: no consent yet");
    }

    @Override
    public void enterApp() {
        System.out.println("[splash] enterApp: consent given");
    }

    @Override
    public void startMain() {
        System.out.println("[splash] startMain: opening the game");
        startActivity(new Intent(this, ExampleGameActivity.class));
        finish();
    }

    @Override
    public void refresh() {
        System.out.println("[splash] refresh");
    }
}
