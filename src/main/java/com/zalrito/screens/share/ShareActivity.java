/*
 * Activity that adds nothing but Firebase Performance app-start timestamps around three lifecycle
 * callbacks, delegating each to the base class.
 */
package com.zalrito.screens.share;

import android.os.Bundle;

import com.zalrito.screens.base.activity.BaseFragmentActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

public final class ShareActivity extends BaseFragmentActivity
{

    @Override
    protected final void onCreate(Bundle bundle)
    {
        // Each hook records its timestamp before calling super, tagged with this class's fully
        // qualified name.
        AppStartTrace.setLauncherActivityOnCreateTime("com.zalrito.screens.share.ShareActivity");
        super.onCreate(bundle);
    }

    @Override
    protected final void onResume()
    {
        AppStartTrace.setLauncherActivityOnResumeTime("com.zalrito.screens.share.ShareActivity");
        super.onResume();
    }

    @Override
    protected final void onStart()
    {
        AppStartTrace.setLauncherActivityOnStartTime("com.zalrito.screens.share.ShareActivity");
        super.onStart();
    }
}
