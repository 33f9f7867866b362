// What a data-binding build generates for an app: the (here empty) component of binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
