package com.pelsalio.jsw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsalio.jsw.activity.MainActivity;
import com.pelsalio.jsw.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -q test -Dtest=LaunchApp): does the host's part and no more. It starts
 * the server replacement, sets the settings, grants the manifest's permissions, launches the
 * manifest's launcher activity, taps through the intro as a first-run user and waits for
 * MainActivity's Home tab with the nearby stores; it prints what each screen shows and saves a
 * PNG of it under target/. Not named *Test, so mvn test skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.server();
        if (System.getProperty("jsw.location") == null) {
            System.setProperty("jsw.location", TestSupport.NEAR_STORES);
        }
        TestSupport.grantManifestPermissions();
        TestSupport.giveActivityThreadSystemContext();

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        final ViewPager intro = (ViewPager) splash.findViewById(R.id.container);
        // The last intro page takes the tap once the basic data is saved.
        intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
        TestSupport.idleUntil(() -> false, 1500);
        show(splash, "splash");
        final View lastPage = intro.getChildAt(intro.getChildCount() - 1);
        TestSupport.idleUntil(() -> {
            lastPage.performClick();
            return Shadows.shadowOf(splash).peekNextStartedActivity() != null;
        }, 10000);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("the intro did not lead on");
        }

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idleUntil(() -> TestSupport.visibleTexts(main).contains("km"), 15000);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== screen of " + activity.getClass().getName() + " ==");
        System.out.print(TestSupport.visibleTexts(activity));
        System.out.println("== end of screen ==");
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File("target", "screen-" + name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file);
        }
    }
}
