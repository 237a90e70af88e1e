/*
 * Generic host activity that shows one fragment, chosen by class name from its launch intent.
 * onCreate builds a toolbar above a fragment container in code with Anko and installs the toolbar
 * as the action bar. It then adds the named fragment unless that fragment is already present or
 * the activity is being recreated. startFragmentActivity builds that intent, and replaceFragment
 * later swaps the shown fragment while keeping a back stack. Activity results are forwarded to the
 * fragment in the container, and start-up timings go to Firebase Performance before each lifecycle
 * step.
 */
package com.zalrito.screens.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zalrito.screens.base.fragment.IBaseFragment
import com.zalrito.screens.layout.FragmentContainerComponent
import com.zalrito.screens.layout.ToolbarComponent
import com.google.firebase.perf.metrics.AppStartTrace
import com.zalrito.R
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout

open class BaseFragmentActivity : BaseActivity() {

    private var rootView : View? = null

    /**
     * Only replaces the stored root reference and does not change what is on screen.
     */
    fun setView(view : View?) {
        rootView = view
    }

    /**
     * The container is looked up on each access, so this reflects the latest committed
     * transaction.
     */
    private val currentFragment: Fragment?
        get() = this.supportFragmentManager.findFragmentById(fragmentContainerId)

    /**
     * Null when the intent has no fragment extra, which makes onCreate finish the activity.
     */
    open val fragmentName: String?
        get() = intent.getStringExtra(extraFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Timing is recorded before super.onCreate so it also covers injection and setup in the
        // base class.
        AppStartTrace.setLauncherActivityOnCreateTime(className)
        super.onCreate(savedInstanceState)

        val ui = AnkoContext.create(this, this)
        with(ui) {
            verticalLayout {
                val componentContext = AnkoContext.create(ui.ctx, this@BaseFragmentActivity)
                addView(ToolbarComponent<BaseFragmentActivity>().createView(componentContext))
                addView(FragmentContainerComponent<BaseFragmentActivity>().createView(componentContext))
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
        }
        rootView = ui.view
        setContentView(rootView, FrameLayout.LayoutParams(matchParent, matchParent))
        // The content view must be set first so findViewById can reach the Toolbar with id toolbar
        // from the toolbar component.
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val fragmentName = fragmentName
        if (fragmentName == null) {
            // no fragment name was passed, so there is nothing to show
            finish()
        } else {
            val  arguments : Bundle? = intent.getBundleExtra(BaseFragmentActivity.extraArguments)
            val fragmentManager = supportFragmentManager
            var fragment: Fragment? = fragmentManager.findFragmentByTag(fragmentName)

            // On recreation the fragment manager restores the earlier fragment itself, so adding
            // another here would show two.
            if (fragment == null && savedInstanceState == null) {
                fragment = Fragment.instantiate(this, fragmentName)
                if (arguments != null) {
                    fragment!!.arguments = arguments
                }
                // Fragment.instantiate loads fragmentName as a class, so this tag is the same
                // class name that findFragmentByTag searched for.
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment, fragment!!.javaClass.name)
                        .commit()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded explicitly so the fragment in the container also sees results delivered to
        // this activity.
        if (currentFragment != null) {
            currentFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (currentFragment != null) {
            val fragmentWithBackPressHandler : IBaseFragment = currentFragment as IBaseFragment
        }
        super.onBackPressed()
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(className)
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(className)
        super.onStart()
    }

    companion object {
        private val fragmentContainerId = R.id.fragment_container

        val extraFragment = "fragment"
        val extraArguments = "arguments"

        private val className = BaseFragmentActivity::class.java.canonicalName

        protected val TAG = "BaseFragmentActivity"

        /**
         * args is always put into the intent, so onCreate finds a bundle and sets it as the new
         * fragment's arguments.
         */
        fun startFragmentActivity(ctx: Context, fragmentName: String, args: Bundle) {
            val intent = Intent(ctx, BaseFragmentActivity::class.java)
                    .putExtra(extraFragment, fragmentName)
                    .putExtra(extraArguments, args)
            ctx.startActivity(intent)
        }

        /**
         * The transaction is added to the back stack under the class name, so back restores the
         * previous fragment. Any exception here is printed and swallowed, leaving the current
         * fragment shown.
         */
        fun replaceFragment(activity: BaseFragmentActivity, fragment: Fragment) {
            val name = fragment.javaClass.name
            try {
                activity
                        .supportFragmentManager.beginTransaction()
                        .replace(fragmentContainerId, fragment, fragment.javaClass.name)
                        .addToBackStack(name)
                        .commit()
            } catch (e : Exception) {
                e.printStackTrace()
            }

        }
    }
}
