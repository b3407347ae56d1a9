// Stand-in for the data binding runtime's binding component (outside code not served).
package androidx.databinding;

public interface DataBindingComponent {
}
