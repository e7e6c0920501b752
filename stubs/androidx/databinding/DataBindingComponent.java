/*
 * Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime), which no
 * registry serves here: the members the generated bindings and mappers in the project call.
 */
package androidx.databinding;

/** What the compiler generates to hand binding adapters to the bindings; this app declares none. */
public interface DataBindingComponent {
}
