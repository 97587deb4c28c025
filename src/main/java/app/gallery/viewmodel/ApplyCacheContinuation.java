/*
 * Continuation object for MainViewModel.applyCacheToImages: it carries the label, result and L$0
 * fields across a suspension, and f, called on resumption, records the result and calls
 * applyCacheToImages again with itself.
 */
package app.gallery.viewmodel;

import x6.d_2;
import z6.c_2;
import z6.e_2;

@e_2(c = "com.lanbetec.mapbook.viewmodels.MainViewModel", f = "MainViewModel.kt", l = 211, m = "applyCacheToImages")
public final class ApplyCacheContinuation extends c_2 {
    public Object L$0;
    public Object result;
    public int label;

	public final MainViewModel viewModel;

    public ApplyCacheContinuation(MainViewModel viewModel, d_2<? super ApplyCacheContinuation> completion) {
		super((d_2) completion);
		this.viewModel = viewModel;
    }

	@Override
	public final Object f(Object $result) {
		this.result = $result;
		// Flags the resumed state before re-entering the suspend function.
		this.label |= Integer.MIN_VALUE;
		return MainViewModel.applyCacheToImages(this.viewModel, null, null, this);
	}
}
