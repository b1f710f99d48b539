/*
 * Publishes a copy of the bundled spinner image on the game server under a name the assets lack.
 * It checks that asking the resource manager for that sprite fetches the bytes into the loader's
 * cache file and switches the sprite's texture to it. Loading that cached file into an ImageView
 * must leave no file handle open. A name the server does not have is reported in one crash report,
 * requested once, and leaves the sprite on the spinner texture. The server is stopped in finally,
 * so a failed assertion does not leave it running.
 */
package com.vallalix.android.tapzoo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.vallalix.android.tapzoo.server.GameServerTest.waitFor;

import android.widget.ImageView;

import com.google.common.io.ByteStreams;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooHost;
import com.vallalix.android.tapzoo.util.ResourceManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.stream.Stream;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Images missing from the assets come from the content server into the download cache. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

  /** How many of this process's open file handles are on the file. */
  private static long openHandles(File file) throws Exception {
    // Resolved to a real path so it can be compared with the targets of the descriptor links;
    // toRealPath throws if the file does not exist.
    Path real = file.toPath().toRealPath();
    // Each entry under /proc/self/fd is a symbolic link for one open descriptor of this process,
    // so this only works where procfs exists; try-with-resources closes the directory listing
    // itself.
    try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
      return handles.filter(handle -> {
        try {
          return Files.readSymbolicLink(handle).equals(real);
        } catch (IOException closed) {
          return false;
        }
      }).count();
    }
  }

  @Test
  public void missingImagesAreDownloadedOrReportedWhenTheServerHasNone() throws Exception {
    ZooHost host = ZooHost.startServer();
    try {
      ZooActivity zoo = host.startZoo();
      byte[] image;
      // The spinner asset is reused as the served content, so the downloaded bytes can be compared
      // with it exactly.
      try (InputStream in = zoo.getAssets().open("UIElements/spinner.png")) {
        image = ByteStreams.toByteArray(in);
      }
      AsyncImageLoader loader = AsyncImageLoader.getInstance();

      host.server.putContentFile("zz_giraffe.png", image);
      CCSprite sprite = ResourceManager.getInstance().createSprite("Animals/zz_giraffe.png");
      File cached = loader.getCacheFile("Animals/zz_giraffe.png");
      // The texture's file path changes to the cache file only once the download has finished and
      // the sprite is updated, so it is polled rather than checked once.
      waitFor(() -> cached.getAbsolutePath().equals(sprite.getTexture().filePath));
      assertArrayEquals(image, Files.readAllBytes(cached.toPath()));
      // A cached image shown in a view is applied and leaves no handle on its file open.
      ImageView view = new ImageView(zoo);
      loader.loadImage(view, cached, false);
      // Checked straight after the call, before queued work runs, so the file must already be
      // released while the image is still being applied.
      assertEquals(0, openHandles(cached));
      ZooHost.runFor(100);
      assertNotNull(view.getDrawable());

      // No such file on the server: reported once, not fetched again, the spinner stays.
      CCSprite absent = ResourceManager.getInstance().createSprite("Animals/zz_absent.png");
      waitFor(() -> !host.server.getCrashReports().isEmpty());
      assertTrue(host.server.getCrashReports().get(0).contains("Could not load zz_absent.png"));
      // A minute of game time gives any retry its chance; the sleep lets background requests reach
      // the server before they are counted.
      ZooHost.runFor(60000);
      Thread.sleep(200);
      assertEquals(1, Collections.frequency(host.server.getRequests(), "GET /dcon/geth/zz_absent.png"));
      // On a failed download the sprite keeps the placeholder texture.
      assertTrue(absent.getTexture().filePath.endsWith("spinner.png"));
    } finally {
      host.server.stop();
    }
  }
}
