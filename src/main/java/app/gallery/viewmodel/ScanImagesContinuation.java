/*
 * Holds the resume state for MainViewModel.scanImages: the saved slot L$0, the step label, the
 * value delivered on resume and the view model it belongs to.
 */
package app.gallery.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lanbetec.mapbook.viewmodels.MainViewModel", f = "MainViewModel.kt", l = 243, m = "scanImages")
public final class ScanImagesContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final MainViewModel this$0;

    public ScanImagesContinuation(MainViewModel mainViewModel, Continuation<? super ScanImagesContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = mainViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells scanImages it is being resumed, so it reuses this object
        // rather than wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return MainViewModel.scanImages(this.this$0, null, this);
    }
}
