package cn.elvavel.www.smartstandard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import cn.elvavel.www.smartstandard.testing.AppStart;
import cn.elvavel.www.smartstandard.testing.RealTabHostShadow;
import cn.elvavel.www.smartstandard.testing.ServerRule;
import cn.elvavel.www.smartstandard.ui.activity.MainActivity;

/**
 * The app's start under Robolectric, its host here: the replacement server on 127.0.0.1, the launcher
 * activity from the manifest, the home tab loaded; saves target/screens/start.png and prints the texts
 * on screen. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public class Start {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void start() throws Exception {
        MainActivity main = AppStart.launch();
        final View decor = main.getWindow().getDecorView();
        ServerRule.idleUntil(() -> BaseApp.getToken() != null && AppStart.texts(decor).size() > 8
                && AppStart.imagesLoaded(decor));
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        System.out.println("On screen: " + AppStart.texts(decor));
    }
}
