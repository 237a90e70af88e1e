/*
 * Contract for Facebook sign-in. login starts the flow from an Activity, and onActivityResult must
 * receive that Activity's result. The callbacks given to loginWithCallbacks then report a string,
 * an exception or a cancellation.
 */
package com.zalrito.model.interactor;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface IFacebookLoginInteractor {

    void login(Activity activity);

    void logout();

    void loginWithCallbacks(
            Function1<? super String, Unit> successBlock,
            Function1<? super FacebookException, Unit> errorBlock,
            Function0<Unit> cancelBlock);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
