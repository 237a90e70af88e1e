/*
 * Runs the app's API interactor over HTTP against the stub camera server. Before each test, setup
 * starts the server, publishes its base URL in the zalrito.api.url property, and joins the OAuth
 * store, API service, preferences interactor and API interactor through Dagger's generated
 * factories. DoubleCheck makes the store and the service single instances, so a test reads the
 * same tokens the interactor writes. After each test the server stops and the property is cleared,
 * so every test starts from the stub's data file. The tests cover sign-in, token renewal, paging
 * and guest management.
 */
package com.zalrito.model.interactor

import android.content.Context
import com.zalrito.di.AppModule
import com.zalrito.di.AppModule_ProvideApplicationFactory
import com.zalrito.di.AppModule_ProvideOauthStoreFactory
import com.zalrito.di.InteractorsModule
import com.zalrito.di.InteractorsModule_ProvideApiInteractorFactory
import com.zalrito.di.InteractorsModule_ProvideSPInteractorFactory
import com.zalrito.di.ServiceModule
import com.zalrito.di.ServiceModule_ProvideApiServiceFactory
import com.zalrito.model.api.ApiDescription
import com.zalrito.model.api.exception.EmailErrorException
import com.zalrito.model.api.exception.mapException
import com.zalrito.screens.share.MapEmailError
import cz.alrenex.rxoauth.OAuthStore
import dagger.internal.DoubleCheck
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import rx.Observable
import rx.observers.TestSubscriber
import stubs.server.CameraApiServer

@RunWith(RobolectricTestRunner::class)
class ApiInteractorTest {

    private lateinit var server: CameraApiServer
    private lateinit var oauthStore: Provider<OAuthStore>
    private lateinit var api: Provider<ApiDescription>
    private lateinit var interactor: IApiInteractor

    @Before
    fun joinTheApiLayerAgainstTheStubServer() {
        server = CameraApiServer.fromDataFile().start()
        System.setProperty("zalrito.api.url", server.baseUrl)
        // as DaggerAppComponent joins them
        val app = RuntimeEnvironment.getApplication()
        val appModule = AppModule(app)
        val interactorsModule = InteractorsModule()
        // DoubleCheck.provider caches the first instance, so every oauthStore.get() in the tests
        // returns the store the interactor uses.
        oauthStore = DoubleCheck.provider(AppModule_ProvideOauthStoreFactory.create(
                appModule, AppModule_ProvideApplicationFactory.create(appModule)))
        api = DoubleCheck.provider(ServiceModule_ProvideApiServiceFactory.create(ServiceModule(), oauthStore))
        // Both preference arguments are the same "user" file.
        val prefs = Provider { app.getSharedPreferences("user", Context.MODE_PRIVATE) }
        val spInteractor = DoubleCheck.provider(
                InteractorsModule_ProvideSPInteractorFactory.create(interactorsModule, prefs, prefs))
        // The interactor is built once per test, through get(), and then kept.
        interactor = InteractorsModule_ProvideApiInteractorFactory.create(
                interactorsModule, oauthStore, api, spInteractor).get()
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("zalrito.api.url")
    }

    /**
     * Blocks until the Observable completes, and fails unless it emitted exactly one item.
     */
    private fun <T> Observable<T>.result() = toBlocking().single()

    /**
     * Returns the error event the subscriber has received by the time subscribe returns; single()
     * fails when there is not exactly one.
     */
    private fun errorOf(observable: Observable<*>) =
            TestSubscriber<Any>().also { observable.subscribe(it) }.onErrorEvents.single()

    private fun signIn() = interactor.login(ANNA, PASSWORD).result()

    @Test
    fun signsInThenFetchesTheUser() {
        // A wrong password surfaces as a 401 HttpException and stores no token.
        assertEquals(401, (errorOf(interactor.login(ANNA, "wrong")) as HttpException).code())
        assertNull(oauthStore.get().accessToken)

        // The token in the sign-in response is the one the store now holds.
        assertEquals(signIn().access_token, oauthStore.get().accessToken)
        assertEquals("Anna Novak", interactor.fetchCurrentUser().result().formatName())

        // the Google token exchange signs in another user
        interactor.loginGoogle("google:$BEN").result()
        assertEquals(BEN, interactor.fetchCurrentUser().result().email)
    }

    @Test
    fun renewsAnExpiredOrRevokedAccessTokenOnce() {
        // A zero TTL makes the issued access token expire at once. The TTL is set back to one hour
        // so that the renewed token stays valid.
        server.accessTokenTtlMillis = 0
        signIn()
        server.accessTokenTtlMillis = 3_600_000
        val expired = oauthStore.get().accessToken
        // The fetch succeeds with the expired token, and the stored token has changed, so the
        // interactor renewed it and retried.
        assertEquals(ANNA, interactor.fetchCurrentUser().result().email)
        assertNotEquals(expired, oauthStore.get().accessToken)

        // A revoked access token is renewed in the same way.
        api.get().revokeToken(oauthStore.get().accessToken!!).result()
        assertEquals(ANNA, interactor.fetchCurrentUser().result().email)

        // with the refresh token revoked too, the 401 stands
        api.get().revokeToken(oauthStore.get().refreshToken!!).result()
        // With the refresh token revoked as well, renewal fails and the 401 reaches the caller.
        api.get().revokeToken(oauthStore.get().accessToken!!).result()
        assertEquals(401, (errorOf(interactor.fetchCurrentUser()) as HttpException).code())

        // signing out revokes the new access token and forgets the tokens
        signIn()
        // Logout clears the refresh token, so no later call can renew.
        interactor.logout().result()
        assertNull(oauthStore.get().refreshToken)
        assertEquals(401, (errorOf(interactor.fetchCurrentUser()) as HttpException).code())
    }

    @Test
    fun pagesMyCamerasByTheNextUrl() {
        signIn()
        // Page size 2 of 5 cameras. The next URL of the first page leads to cameras 103 and 104.
        val first = interactor.fetchMyCameras(2).result()
        assertEquals(5, first.count)
        assertEquals(listOf(101, 102), first.results.map { it.id })
        // Camera 101 has recording, which the timeline tests rely on.
        assertTrue(first.results[0].hasRec())

        val second = interactor.fetchMyCamerasNextPage(first.next!!).result()
        assertEquals(listOf(103, 104), second.results.map { it.id })
    }

    @Test
    fun addsChangesAndRemovesAGuest() {
        signIn()
        // Adds Cecilia without recording access, then grants it through the guest id the create
        // call returned.
        val guest = interactor.createGuest(101, CECILIA, false).result()
        assertEquals(listOf(BEN, CECILIA), interactor.fetchSharedUsers(101).result().map { it.email })
        assertTrue(interactor.updateGuestPermission(101, guest.id, true).result().permissions.can_view_rec)
        interactor.removeCameraGuest(101, guest.id).result()
        assertEquals(listOf(BEN), interactor.fetchSharedUsers(101).result().map { it.email })

        // a bad or an already shared e-mail, mapped as the share screen maps it
        val bad = errorOf(interactor.createGuest(101, "not an e-mail", false).mapException(MapEmailError))
        assertEquals("Enter a valid email address.", (bad as EmailErrorException).message)
        val again = errorOf(interactor.createGuest(101, BEN, true).mapException(MapEmailError))
        // For the duplicate, only the message is checked, not the exception type.
        assertEquals("The camera is already shared with this user.", again.message)
    }

    /**
     * Accounts in the stub's data file. Anna owns cameras 101 to 105.
     */
    companion object {
        private const val ANNA = "anna@example.com"
        private const val PASSWORD = "anna-secret"
        private const val BEN = "ben@example.com"
        private const val CECILIA = "cecilia@example.com"
    }
}
