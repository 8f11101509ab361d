/* Replaces the androidx data binding runtime's base of generated bindings, which the registries here do not serve. */
package androidx.databinding;

public abstract class ViewDataBinding {
}
