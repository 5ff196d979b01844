/*
 * Robolectric tests for the launcher activity loader, which copies the bundled assets in
 * files_to_copy into /sdcard/MPA/samples/Premierkit when btnnn is tapped. Each test first wipes
 * /sdcard/MPA and makes AsyncTask work run inline. It then launches the activity, taps the button
 * and drains the main looper, so every dialog and toast already exists when the assertions run.
 */
package com.landavik.premierkit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import java.nio.file.*;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    private static final Path TARGET = Paths.get("/sdcard/MPA/samples/Premierkit");

    @Before
    public void clearSdcard() throws Exception {
        Path root = Paths.get("/sdcard/MPA");
        if (Files.exists(root)) try (Stream<Path> paths = Files.walk(root)) {
            // Reverse order deletes children before their parent directories, because File.delete
            // fails on a non-empty directory.
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(java.io.File::delete);
        }
        // Registers the raw primo2 resource with ShadowMediaPlayer so the player accepts it as a
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.landavik.premierkit/" + R.raw.primo2),
                new ShadowMediaPlayer.MediaInfo());
        // Runs each AsyncTask body inline on the calling thread, so the copy ends before the click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void launchAndTap() {
        var launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.landavik.premierkit");
        // Checks that the package's launch intent resolves to loader before building that
        // activity.
        assertEquals(loader.class.getName(), launch.getComponent().getClassName());
        loader activity = Robolectric.buildActivity(loader.class, launch).setup().get();
        activity.findViewById(R.id.btnnn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copiesEveryAssetToTheSdcard() throws Exception {
        launchAndTap();
        var assets = RuntimeEnvironment.getApplication().getAssets();
        String[] files = assets.list("files_to_copy");
        assertTrue(files.length > 0);
        for (String name : files) {
            try (var in = assets.open("files_to_copy/" + name)) {
                // Compares bytes and passes the asset name as the message, so a failure names the
                // file.
                assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(TARGET.resolve(name)));
            }
        }
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertEquals("Copying successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertsWhenTheTargetCannotBeMade() throws Exception {
        Files.createDirectories(TARGET.getParent().getParent());
        // Makes samples a plain file, so the copy cannot create Premierkit beneath it.
        Files.createFile(TARGET.getParent());
        launchAndTap();
        ShadowAlertDialog alert = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Files not copied", alert.getTitle());
        assertEquals("Failed to copy the files", alert.getMessage());
    }
}
