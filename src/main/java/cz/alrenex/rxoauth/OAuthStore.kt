package cz.alrenex.rxoauth

import android.app.Application
import android.content.Context
import cz.alrenex.wrapper.annotations.IComposeWrapper
import retrofit2.HttpException
import rx.Observable

/**
 * Keeps the tokens of the last sign-in in the app's SharedPreferences; the HTTP client sends the
 * access token, and a call refused with 401 renews the tokens once with the refresh token.
 */
class OAuthStore(app: Application) {
    /**
     * clear() empties this whole file, so it must hold nothing but the tokens.
     */
    private val prefs = app.getSharedPreferences("oauth", Context.MODE_PRIVATE)

    val accessToken: String? get() = prefs.getString(KEY_ACCESS, null)
    val refreshToken: String? get() = prefs.getString(KEY_REFRESH, null)

    fun store(credentials: ICredentialsModel) {
        // Both keys go in one apply(), so readers never see a new access token with an old refresh
        // token.
        prefs.edit().putString(KEY_ACCESS, credentials.getAccessToken())
                .putString(KEY_REFRESH, credentials.getRefreshToken()).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * The wrapper that retries a call refused with 401 once, after renew(refreshToken) has given
     * new tokens.
     */
    fun renewingWrapper(renew: (String) -> Observable<out ICredentialsModel>) = object : IComposeWrapper {
        // Resubscribing call, the stream before onErrorResumeNext, bypasses this handler, so a
        // second 401 reaches the subscriber and tokens are renewed at most once per call.
        override fun <T> transformer() = Observable.Transformer<T, T> { call ->
            call.onErrorResumeNext { e ->
                val refresh = refreshToken
                if (e is HttpException && e.code() == 401 && refresh != null)
                    // The tokens are stored before the retry. apply() updates the in-memory prefs
                    // at once, so the retried call reads the new access token. If renew fails, its
                    // error goes to the subscriber.
                    renew(refresh).doOnNext { store(it) }.flatMap { call }
                else Observable.error(e)
            }
        }
    }

    companion object {
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
    }
}
