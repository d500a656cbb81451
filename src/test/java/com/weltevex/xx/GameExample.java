/*
 * Prints what a game would see on a first login: it sets appId and appKey, hands in listeners that
 * print to standard output, and calls onCreate and then login. It then builds the requested
 * SDKActivity from the recorded intent, because Robolectric does not start it, and prints each
 * child of the login form by its text or, failing that, its hint.
 */
package com.weltevex.xx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenor.game.sdk.activity.SDKActivity;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolProxy.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The game's part, with Robolectric as the Android host. Run: mvn -q test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        // setup() takes a plain Activity through create, start and resume; it stands in as the
        // game.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate reads both keys; with either one empty, the init callback reports a failure
        // instead of success.
        PoolSdkConfig.setConfig("appId", "1001");
        PoolSdkConfig.setConfig("appKey", "example-key");
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        channel.setCallBackListener((code, msg) -> System.out.println("init: " + code + " " + msg));
        channel.setLoginListener(new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                System.out.println("login: token " + info.getToken());
            }

            @Override
            public void onLoginFailed(String msg) {
                System.out.println("login: " + msg);
            }
        });
        // Must come after the listeners are handed in, since init reports through the callback
        // listener.
        channel.onCreate(game);
        channel.login(game, "example");
        // Android would start the activity that the SDK asks for; under Robolectric the caller does.
        Robolectric.buildActivity(SDKActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // The form is the first child of the content frame of the newest dialog, which after login
        // is the login screen.
        ViewGroup form = (ViewGroup) ShadowDialog.getLatestDialog().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        StringBuilder screen = new StringBuilder("login screen:");
        for (int i = 0; i < form.getChildCount(); i++) {
            // The cast throws ClassCastException unless every child is a TextView or a subclass
            // such as EditText.
            TextView view = (TextView) form.getChildAt(i);
            // An untouched input field has empty text, so its hint, if any, is printed instead.
            CharSequence word = view.getText().length() > 0 ? view.getText() : view.getHint();
            // A child with neither text nor a hint is left out of the line.
            if (word != null) {
                screen.append(" [").append(word).append(']');
            }
        }
        System.out.println(screen);
    }
}
