/*
 * Fragment base that builds its Nucleus presenter factory by reflection on the concrete subclass.
 * It hands that factory to a FragmentNucleusExtension, which then supplies the presenter.
 */
package com.zalrito.screens.base.fragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;

public abstract class BaseNucleusFragment<P extends Presenter<?>> extends BaseFragment {
    private static final String TAG = BaseNucleusFragment.class.getName();

    private final PresenterFactory<P> presenterFactory;

    public PresenterFactory<P> getPresenterFactory() {
        return this.presenterFactory;
    }

    public BaseNucleusFragment() {
        // getClass() returns the runtime subclass, so the factory reads that subclass's presenter
        // declaration. It must be set first because the extension is built from
        // getPresenterFactory() right after.
        this.presenterFactory = ReflectionPresenterFactory.fromViewClass(getClass());
        this.nucleusExtension = new FragmentNucleusExtension<>(this, getPresenterFactory());
    }

    public final FragmentNucleusExtension<P> nucleusExtension;

    public P getPresenter() {
        return nucleusExtension.getPresenter();
    }

}
