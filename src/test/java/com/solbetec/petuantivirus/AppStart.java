/*
 * Launches MainActivityNew once under Robolectric with native graphics and then inspects the
 * screen it reaches. The scan and boost launch extras come from system properties. The main looper
 * is advanced in real-time steps so that work from other threads can land. The decor view is then
 * laid out at a fixed 480 by 800 size, its texts are printed and it is drawn to a PNG. printTexts
 * walks the view tree depth first, and the queue of started activities is drained after that walk.
 */
package com.solbetec.petuantivirus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, in Robolectric: MainActivityNew, with new_intent_scan /
 * new_intent_boost when -Dscan=true / -Dboost=true are given. It runs the main looper for a few
 * seconds, prints the texts shown on the screen it reaches and the activities it started, and
 * writes target/screen.png. Not part of the test run; the README tells how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class)
                .putExtra("new_intent_scan", Boolean.getBoolean("scan"))
                .putExtra("new_intent_boost", Boolean.getBoolean("boost"));
        // setup() carries the activity through to resumed, and visible() attaches its window so
        // the decor view has content to measure and draw.
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class, intent).setup().visible().get();
        // 30 rounds of a 100 ms real sleep plus 200 ms of looper time give about 3 s of wall time
        // and 6 s of simulated time, so results posted from background threads reach the main
        // thread before the screen is read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        View decor = activity.getWindow().getDecorView();
        // The decor is measured and laid out at exactly 480x800, the same size as the bitmap
        // below; without this pass the views may keep zero size and the drawing would come out
        // empty.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        printTexts(decor);
        // getNextStartedActivity removes each intent from the shadow's queue, so the loop ends at
        // null; intents with no component are printed by their action instead.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist there or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }

    private static void printTexts(View view) {
        // Only shown, non-empty text views are printed; hidden groups are still walked, but
        // isShown is false for everything under them, so nothing there prints.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
