package cz.alrenex.wrapper.annotations

import rx.Observable

/**
 * What ApiDescriptionWrapped composes onto each call but the sign-ins.
 */
interface IComposeWrapper {
    /**
     * The item type stays the same, so this can be used with compose on any call.
     */
    fun <T> transformer(): Observable.Transformer<T, T>
}
