/* Replaces the androidx data binding runtime's component type, which the registries here do not serve. */
package androidx.databinding;

public interface DataBindingComponent {
}
