/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity: the engine is not rebuilt here. It shows
 * the view that onCreateView() gives and hands the keys it is passed on to the game, logging each.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = onCreateView();
        // The view is shown bare with no renderer, unlike Cocos2d-x, which sets one and nests the
        // view in a layout.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.i(TAG, "game view shown");
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "key to the game: keyCode=" + event.getKeyCode() + " action=" + event.getAction());
        return super.dispatchKeyEvent(event);
    }
}
