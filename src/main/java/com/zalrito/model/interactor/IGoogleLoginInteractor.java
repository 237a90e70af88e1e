/*
 * Contract for Google sign-in. login takes the request code to use, and onActivityResult receives
 * only the result Intent. Its callbacks report a string on success, and nothing on error or
 * cancel.
 */
package com.zalrito.model.interactor;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface IGoogleLoginInteractor {

    void login(Activity activity, int requestCode);

    void logout();

    void onActivityResult(Intent data);

    void loginWithCallbacks(Function1<? super String, Unit> successBlock,
                            Function0<Unit> errorBlock,
                            Function0<Unit> cancelBlock);

}
