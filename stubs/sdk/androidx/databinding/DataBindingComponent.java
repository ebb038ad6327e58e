// Stand-in for the Data Binding runtime (androidx.databinding:databinding-runtime), which no registry serves here.
// The compiler generates this interface per app with getters for instance binding adapters; the committed
// bindings use only static adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
