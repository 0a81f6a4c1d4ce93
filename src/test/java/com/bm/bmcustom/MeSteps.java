package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.maintabs.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Steps shared by the tests of the Me tab and the screens it opens. */
final class MeSteps {

    private MeSteps() {
    }

    /** MainActivity from its launcher intent, switched to the Me tab. */
    static ActivityController<MainActivity> openMeTab() {
        ActivityController<MainActivity> main = AppTestBase.launch();
        AppTestBase.tap(main.get().findViewById(R.id.llTab2));
        return main;
    }

    /** A view of the Me tab's page. */
    static View meView(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Builds the screen that the activity started last, after checking which one it is. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(screen, next).setup();
        AppTestBase.waitForNetwork();
        return started;
    }
}
