package com.zalrito.screens.base.fragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;

/**
 * Builds its presenter factory by reflection on the concrete subclass.
 */
public abstract class BaseNucleusFragment<P extends Presenter<?>> extends BaseFragment {
    private static final String TAG;

    public static final Companion COMPANION = new Companion((byte) 0);
    private final PresenterFactory<P> presenterFactory;

    static {
        TAG = BaseNucleusFragment.class.getName();
    }

    public PresenterFactory<P> getPresenterFactory() {
        return this.presenterFactory;
    }

    public BaseNucleusFragment() {
        // getClass() gives the runtime subclass, so any annotation is read from there, not from
        // this base class.
        PresenterFactory<P> factory = ReflectionPresenterFactory.fromViewClass(getClass());
        this.presenterFactory = factory;
        // Runs after the factory field is set, because the getter would return null before that.
        this.nucleusExtension = new FragmentNucleusExtension<>(this, getPresenterFactory());
    }

    public final FragmentNucleusExtension<P> nucleusExtension;

    public P getPresenter() {
        return nucleusExtension.getPresenter();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(byte b) {
            this();
        }
    }

}
