package android.databinding;

/**
 * The component interface that the data binding compiler would generate. No binding adapter of
 * this app is an instance method, so it has no members.
 */
public interface DataBindingComponent {
}
