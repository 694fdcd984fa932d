package cn.elvavel.www.smartstandard.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost/ShadowTabSpec (which fake addTab/setIndicator and never add tab
 * indicator views to the TabWidget) so the real framework TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
