package androidx.databinding;

/**
 * Generated per application by the data binding compiler (not shipped in databinding-runtime,
 * whose classes refer to it). Empty: this app has no instance binding adapters.
 */
public interface DataBindingComponent {
}
