/*
 * Test helpers shared by the screen tests. launch resolves the manifest's launcher activity
 * through the package manager and builds it with Robolectric. imagesLoaded and texts walk a view
 * tree depth-first, skipping every view that is not VISIBLE together with all its children.
 */
package cn.elvavel.www.smartstandard.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.elvavel.www.smartstandard.ui.activity.MainActivity;

/**
 * Starts the app as Android's launcher does: the MAIN/LAUNCHER activity that the manifest names.
 */
public class AppStart {

    public static MainActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities in this package that answer MAIN/LAUNCHER match; the first match is
        // used, and an empty result throws at get(0).
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The cast throws ClassCastException if the launcher activity is not a MainActivity.
        return (MainActivity) Robolectric.buildActivity(main, launcher).setup().get();
    }

    /** Whether every visible ImageView under a view has its picture (Glide loads them in the background). */
    public static boolean imagesLoaded(View view) {
        // A hidden subtree counts as loaded, an ImageView with no drawable fails, and a group
        // passes only when every child passes.
        if (view.getVisibility() != View.VISIBLE) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) return false;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!imagesLoaded(group.getChildAt(i))) return false;
            }
        }
        return true;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out. The order is pre-order: a parent comes before its children,
        // and children follow their index.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
