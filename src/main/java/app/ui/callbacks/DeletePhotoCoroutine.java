/*
 * Suspendable task that deletes one photo through the content resolver and, when the system
 * refuses with a SecurityException, asks the user to confirm the deletion instead. a and d each
 * build a fresh copy carrying the same fragment and URI, and d runs that copy's body at once
 * through f. The body yields the deleted-row count as an Integer, Unit.a once a confirmation
 * request has been launched, or null when no request could be built.
 */
package app.ui.callbacks;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.lanbetec.mapbook.views.MapsFragment;

import collections.ListUtils;
import continuation.Continuation;
import functions.Function2;
import intrinsics.Intrinsics;
import shared.Results;
import suspension.DebugMetadata;
import suspension.SuspendLambda;
import unit.Unit;

@DebugMetadata(c = "com.lanbetec.mapbook.views.MapsFragment$deletePhotoFromExternalStorage$2", f = "MapsFragment.kt", l = {}, m = "invokeSuspend")
public final class DeletePhotoCoroutine extends SuspendLambda implements Function2 {
    // Fragment whose content resolver performs the delete and whose intentSenderLauncher shows the
    // confirmation.
    public final MapsFragment fragment;
    // Content URI of the photo to delete; it is handed on to every copy made by a and d.
    public final Uri uri;

    @Override
    public Object d(Object scope, Object continuation) {
        return new DeletePhotoCoroutine(this.fragment, this.uri, (Continuation) continuation).f(Unit.a);
    }

    @Override
    public final Object f(Object obj) {
        Results.throwOnFailure(obj);
        try {
            // The row count from ContentResolver.delete is boxed and returned: 1 means the photo's
            // row was removed, 0 that nothing matched.
            return new Integer(this.fragment.l0().getContentResolver().delete(this.uri, null, null));
        } catch (SecurityException e) {
            // Ask the user for permission to delete when the system allows it
            PendingIntent deleteRequest = null;
            IntentSender intentSender = null;
            // On API 30 and later, any SecurityException leads to a system delete request for just
            // this URI. API 29 recovers only when the exception is a RecoverableSecurityException
            // that carries an action. Below 29 the sender stays null.
            if (Build.VERSION.SDK_INT >= 30) {
                deleteRequest = MediaStore.createDeleteRequest(this.fragment.l0().getContentResolver(), ListUtils.listOf(this.uri));
                intentSender = deleteRequest.getIntentSender();
            } else if (Build.VERSION.SDK_INT == 29) {
                RecoverableSecurityException recoverableSecurityException = e instanceof RecoverableSecurityException ? (RecoverableSecurityException) e : null;
                if (recoverableSecurityException != null) {
                    RemoteAction userAction = recoverableSecurityException.getUserAction();
                    if (userAction != null) {
                        deleteRequest = userAction.getActionIntent();
                        if (deleteRequest != null) {
                            intentSender = deleteRequest.getIntentSender();
                        }
                    }
                }
            }
            // Without a sender the method returns null, so the caller gets neither a count nor a
            // launched request.
            if (intentSender != null) {
                ActivityResultLauncher<IntentSenderRequest> launcher = this.fragment.intentSenderLauncher;
                // The launcher must be set before this runs; if it is null, the method ends by
                // throwing instead of returning.
                if (launcher != null) {
                    launcher.launch(new IntentSenderRequest(intentSender, null, 0, 0), null);
                    return Unit.a;
                }
                Intrinsics.i("intentSenderLauncher");
                throw null;
            }
            return null;
        }
    }

    public DeletePhotoCoroutine(MapsFragment mapsFragment, Uri uri, Continuation<? super DeletePhotoCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = mapsFragment;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> a(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeletePhotoCoroutine(this.fragment, this.uri, (Continuation) continuation);
    }
}
