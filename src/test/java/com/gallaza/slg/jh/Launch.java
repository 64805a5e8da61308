/*
 * Diagnostic run with no assertions: it starts the app and prints the engine URL, the latest toast
 * and each view on the engine's root layout. It then sends onEgretInit and prints what the app
 * sent back to the game.
 */
package com.gallaza.slg.jh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Starts the app under Robolectric from its launcher intent and prints what it did: mvn -B test -Dtest=Launch */
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        start();
        System.out.println("engine URL: " + engine.getUrl());
        // Prints null when no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        FrameLayout root = engine.getRootFrameLayout();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // ImageViews also print their drawable's intrinsic width and height.
            System.out.println("on screen: " + child.getClass().getSimpleName() + (child instanceof ImageView
                    ? " showing a " + ((ImageView) child).getDrawable().getIntrinsicWidth() + "x"
                    + ((ImageView) child).getDrawable().getIntrinsicHeight() + " image" : ""));
        }
        fromGame("onEgretInit", "");
        System.out.println("sent to the game: " + engine.sentToGame);
    }
}
